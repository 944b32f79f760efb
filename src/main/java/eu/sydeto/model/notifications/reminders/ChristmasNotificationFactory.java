/*
 * Offers a holiday greeting only on 24 December, unless showAlways is set; its action does nothing
 * beyond the close bookkeeping. The shared gating adds a minimum of 364 days between displays and
 * a cap of 100 displays.
 */
package eu.sydeto.model.notifications.reminders;

import android.content.Context;

import eu.sydeto.R;
import eu.sydeto.model.notifications.ActivityAction;
import eu.sydeto.model.notifications.NotificationContent;
import eu.sydeto.model.notifications.NotificationResult;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.DateUtils;
import eu.sydeto.util.NoticeType;

import java.util.Calendar;

public class ChristmasNotificationFactory extends AbstractNotificationFactory {

    @Override
    public NotificationResult buildNotification(Context context, AppSettings settings, boolean showAlways) {
        Calendar now = DateUtils.now();

        // Calendar.MONTH is zero-based, which is why the month is compared with Calendar.DECEMBER
        // rather than 12; both the month and the day must match.
        boolean isAllowedToDisplay = now.get(Calendar.MONTH) == Calendar.DECEMBER
                && now.get(Calendar.DAY_OF_MONTH) == 24;
        if (isAllowedToDisplay || showAlways) {
            String label = context.getString(R.string.notificationChristmasLabel);
            String action = context.getString(R.string.shareOK);
            return wrapNotification(new NotificationContent(label, action, R.drawable.ic_gift_dark), (ActivityAction) activity -> {
            }, settings);
        }
        return NotificationResult.ofMessage(context.getString(R.string.notificationChristmasNotChristmas));

    }//endof buildNotification

    @Override
    public NoticeType getType() {
        return NoticeType.Christmas;
    }

    @Override
    protected int getMaxDisplays() {
        return 100;
    }

    @Override
    protected int getDaysSinceLastDisplay() {
        // A display on one 24 December lies 365 days, or 366 across a leap day, before the next,
        // which meets this minimum if daysBetween counts whole days.
        return 364;
    }

    @Override
    protected int getDaysSinceAvailable() {
        return 0;
    }
}//endof ChristmasNotificationFactory
