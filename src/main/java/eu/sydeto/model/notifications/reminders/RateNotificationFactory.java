/*
 * Asks for a store rating once the app has been in use for more than 120 days, but only while the
 * rating action has never been taken. Taking the action raises the close count through
 * ChooserNotification.run, which stops automatic display. After 366 days of use, a different label
 * is chosen.
 */
package eu.sydeto.model.notifications.reminders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import eu.sydeto.R;
import eu.sydeto.model.notifications.ActivityAction;
import eu.sydeto.model.notifications.NotificationContent;
import eu.sydeto.model.notifications.NotificationResult;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.DateUtils;
import eu.sydeto.util.NoticeType;

import java.util.Date;

public class RateNotificationFactory extends AbstractNotificationFactory {

    @Override
    public NotificationResult buildNotification(Context context, AppSettings settings, boolean showAlways) {
        Date firstUseDate = settings.getFirstUseDate().getValue();
        Date today = new Date();

        int extraDayOffset = 120;

        // Only running the action raises this count; a dismissal does not, so a dismissed prompt
        // can return.
        int noOfRateActionExecuted = settings.getSpecialNotificationCloseCount(getType()).getValue();

        boolean isAllowedToDisplay = noOfRateActionExecuted == 0 &&
                firstUseDate != null && DateUtils.daysBetween(firstUseDate, today) > extraDayOffset;
        if (isAllowedToDisplay || showAlways) {
            String label;
            if (firstUseDate != null && DateUtils.daysBetween(firstUseDate, today) > 366) {
                label = context.getString(R.string.notificationRateMoreOneYearLabel);
            } else {
                label = context.getString(R.string.notificationRateLabel);
            }
            String action = context.getString(R.string.notificationRateActionLabel);
            return wrapNotification(new NotificationContent(label, action, R.drawable.ic_halfstar), (ActivityAction) activity -> {
                // The action builds a market details URI from the package name and opens it with
                // ACTION_VIEW.
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }, settings);
        }//endif allowed to display

        else if (noOfRateActionExecuted > 0) {
            return NotificationResult.ofMessage(context.getString(R.string.notificationRateAlreadyExecutedReason));
        } else {
            return NotificationResult.ofMessage(context.getString(R.string.notificationRateTooEarlyReason, firstUseDate));
        }
    }//endof buildNotification


    @Override
    public NoticeType getType() {
        return NoticeType.Rate;
    }

    @Override
    protected int getMaxDisplays() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected int getDaysSinceLastDisplay() {
        return 30;
    }

    @Override
    protected int getDaysSinceAvailable() {
        return 7;
    }
}//endof RateNotificationFactory
