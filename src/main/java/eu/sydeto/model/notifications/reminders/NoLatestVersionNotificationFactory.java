/*
 * Suggests getting the latest version when the last successful update check lies more than 14 days
 * back. The action is WelcomeActivity.startUpdate. If no check date is stored, the notification
 * only appears with showAlways.
 */
package eu.sydeto.model.notifications.reminders;

import android.content.Context;

import eu.sydeto.R;
import eu.sydeto.WelcomeActivity;
import eu.sydeto.model.notifications.ActivityAction;
import eu.sydeto.model.notifications.NotificationContent;
import eu.sydeto.model.notifications.NotificationResult;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.DateUtils;
import eu.sydeto.util.NoticeType;

import java.util.Date;

public class NoLatestVersionNotificationFactory extends AbstractNotificationFactory {

    @Override
    protected NotificationResult buildNotification(Context context, AppSettings settings, boolean showAlways) {
        Date lastCheck = settings.getLastSuccessfulUpdateCheck().getValue();
        Date today = new Date();
        int daySinceLastCheck = 14;
        // A null date never qualifies; 15 days gives 15 > 14 and qualifies, while exactly 14 does
        // not.
        boolean isAllowedToDisplay = lastCheck != null && DateUtils.daysBetween(lastCheck, today) > daySinceLastCheck;
        if (isAllowedToDisplay || showAlways) {
            String label = context.getString(R.string.notificationNoGetLatestVersionLabel);
            String action = context.getString(R.string.notificationNoGetLatestVersionActionLabel);
            return wrapNotification(new NotificationContent(label, action, R.drawable.ic_download_dark), (ActivityAction) WelcomeActivity::startUpdate, settings);
        }
        else {
            // The reason message carries the last check date, the 14-day threshold and today's
            // date.
            return NotificationResult.ofMessage(context.getString(R.string.notificationNoGetLatestVersionWhyNot, lastCheck, daySinceLastCheck, today));
        }
    }

    @Override
    public NoticeType getType() {
        return NoticeType.NoLatestVersion;
    }

    @Override
    protected int getMaxDisplays() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected int getDaysSinceLastDisplay() {
        return 7;
    }

    @Override
    protected int getDaysSinceAvailable() {
        return 0;
    }
}//endof NoLatestVersionNotificationFactory
