package eu.sydeto.model.notifications.reminders;

import android.content.Context;

import eu.sydeto.R;
import eu.sydeto.model.notifications.ActivityAction;
import eu.sydeto.model.notifications.NotificationContent;
import eu.sydeto.model.notifications.NotificationResult;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.DateUtils;
import eu.sydeto.util.NoticeType;
import eu.sydeto.util.ShareUtils;

import java.util.Date;

/**
 * Suggests sharing the app once the first use lies more than 120 days back, with a different label
 * after 366 days. The action shares a text from resources through ShareUtils.shareText. The shared
 * gating limits it to 5 displays, 21 days apart.
 */
public class ShareGingerNotificationFactory extends AbstractNotificationFactory {

    @Override
    protected NotificationResult buildNotification(Context context, AppSettings settings, boolean showAlways) {
        Date firstUseDate = settings.getFirstUseDate().getValue();
        Date today = new Date();

        int extraDayOffset = 120;

        // Unlike the rating prompt, no close count is consulted, so the shared display cap is the
        // only limit on repeats.
        boolean isAllowedToDisplay = firstUseDate != null && DateUtils.daysBetween(firstUseDate, today) > extraDayOffset;
        if (isAllowedToDisplay || showAlways) {
            String label;
            if (firstUseDate != null && DateUtils.daysBetween(firstUseDate, today) > 366) {
                label = context.getString(R.string.notificationShareGingerOneYearLabel);
            } else {
                label = context.getString(R.string.notificationShareGingerLabel);
            }
            String action = context.getString(R.string.notificationShareGingerActionLabel);
            // The message is read here, where the context is available, and the lambda captures
            // the resulting string.
            final String messageToShare = context.getString(R.string.notificationShareGingerMessage);
            return wrapNotification(new NotificationContent(label, action, R.drawable.ic_share_dark), (ActivityAction) activity -> ShareUtils.shareText(activity, messageToShare), settings);
        }//endif allowed to display
        // Reuses the rating prompt's too-early reason string, filled with the first-use date,
        // which may be null.
        return NotificationResult.ofMessage(context.getString(R.string.notificationRateTooEarlyReason, firstUseDate));
    }//endof buildNotification


    @Override
    public NoticeType getType() {
        return NoticeType.ShareGinger;
    }

    @Override
    protected int getMaxDisplays() {
        return 5;
    }

    @Override
    protected int getDaysSinceLastDisplay() {
        return 21;
    }

    @Override
    protected int getDaysSinceAvailable() {
        return 5;
    }
}//endof ShareGingerNotificationFactory
