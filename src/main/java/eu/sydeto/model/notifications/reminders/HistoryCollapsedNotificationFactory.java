package eu.sydeto.model.notifications.reminders;

import android.content.Context;

import eu.sydeto.R;
import eu.sydeto.model.notifications.ActivityAction;
import eu.sydeto.model.notifications.NotificationContent;
import eu.sydeto.model.notifications.NotificationResult;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.NoticeType;
import eu.sydeto.util.ShareUtils;

/**
 * Offers an email action to users whose history is collapsed, until they have taken the action
 * once. The close count read here is raised by ChooserNotification.run when the action runs, so
 * taking it ends automatic display. The shared gating caps it at 10 displays, 15 days apart.
 */
public class HistoryCollapsedNotificationFactory extends AbstractNotificationFactory {

    @Override
    public NotificationResult buildNotification(Context context, AppSettings settings, boolean showAlways) {
        boolean isHistoryCollapsed = settings.isHistoryCollapsed().getValue();

        // Dismissal raises only the display number, so a dismissed notification still has a close
        // count of 0 here.
        int count = settings.getSpecialNotificationCloseCount(getType()).getValue();
        // Also requires the stored history-collapsed flag.
        boolean isAllowedToDisplay = count == 0 && isHistoryCollapsed;
        if (isAllowedToDisplay || showAlways) {
            String label = context.getString(R.string.notificationHistoryCollapsedLabel);
            String action = context.getString(R.string.notificationHistoryCollapsedActionLabel);
            // The action composes an email through ShareUtils.sendEmail, with the subject and body
            // read from the activity's resources.
            return wrapNotification(new NotificationContent(label, action, R.drawable.ic_share_dark), (ActivityAction) activity -> {
                ShareUtils.sendEmail(activity, activity.getString(R.string.notificationHistoryCollapsedEmailSubject),
                        activity.getString(R.string.notificationHistoryCollapsedEmailBody));

            }, settings);
        }
        return NotificationResult.ofMessage("HistoryCollapsed" + " - history not collapsed.");
    }

    @Override
    public NoticeType getType() {
        return NoticeType.HistoryCollapsed;
    }

    @Override
    protected int getMaxDisplays() {
        return 10;
    }

    @Override
    protected int getDaysSinceLastDisplay() {
        return 15;
    }

    @Override
    protected int getDaysSinceAvailable() {
        return 0;
    }
}//endof HistoryCollapsedNotificationFactory
