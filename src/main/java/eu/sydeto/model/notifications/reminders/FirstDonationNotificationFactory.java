/*
 * Asks long-time users for a first donation and opens the donations screen. Four conditions must
 * hold: no expired donation date and no purchase time are stored, donations are enabled in the
 * configuration, and the first use was more than 120 days ago. Past 366 days of use, a different
 * one-year label is chosen. Errors reading the configuration are logged and treated as donations
 * disabled.
 */
package eu.sydeto.model.notifications.reminders;

import android.content.Context;
import android.content.Intent;

import eu.sydeto.DonationsActivity;
import eu.sydeto.GingerApplication;
import eu.sydeto.R;
import eu.sydeto.model.notifications.ActivityAction;
import eu.sydeto.model.notifications.NotificationContent;
import eu.sydeto.model.notifications.NotificationResult;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.DateUtils;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.NoticeType;

import java.util.Date;

public class FirstDonationNotificationFactory extends AbstractNotificationFactory {

    @Override
    protected NotificationResult buildNotification(Context context, AppSettings settings, boolean showAlways) {
        Date firstUseDate = settings.getFirstUseDate().getValue();
        // It counts as a first donation only when neither an expired donation date nor a purchase
        // time is stored; either value excludes the user.
        boolean firstDonation = settings.getExpiredDonationDate().getValue() == null && settings.getLatestPurchaseTime().getValue() == null;
        Date today = new Date();

        boolean isDonated;
        try {
            GingerApplication application = (GingerApplication) context.getApplicationContext();
            // A failed cast or configuration read counts as donations disabled, so the request is
            // withheld.
            isDonated = application.getConfiguration().isDonationEnabled();
        } catch (Exception e) {
            GingerLog.logException("FirstDonationNotificationFactory", e);
            isDonated = false;
        }
        // For example, a first use 121 days ago with nothing bought and donations enabled passes,
        // while exactly 120 days fails the strict > test.
        boolean isAllowedToDisplay = firstDonation &&
                isDonated &&
                firstUseDate != null && DateUtils.daysBetween(firstUseDate, today) > 120;
        if (isAllowedToDisplay || showAlways) {
            String label;
            // With showAlways and no first-use date stored, the shorter label is used, because the
            // null check comes first.
            if(firstUseDate != null && DateUtils.daysBetween(firstUseDate, today) > 366) {
            	label = context.getString(R.string.notificationFirstDonationOneYearLabel);
            } else {
            	label = context.getString(R.string.notificationFirstDonationLabel);
            }
            String action = context.getString(R.string.shareOK);
            return wrapNotification(new NotificationContent(label, action, R.drawable.ic_coffee_dark), (ActivityAction) activity -> {
                Intent startIntent = new Intent(activity.getApplicationContext(), DonationsActivity.class);
                activity.startActivity(startIntent);
            }, settings);

        }//endif allowed to display
        // Also returned when donations are disabled or something was bought, not only when it is
        // too early.
        return NotificationResult.ofMessage("FirstDonation" + " - too early. firstUseDate:" + firstUseDate);
    }//endof buildNotification

    @Override
    public NoticeType getType() {
        return NoticeType.FirstDonation;
    }

    @Override
    protected int getMaxDisplays() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected int getDaysSinceLastDisplay() {
        return 21;
    }

    @Override
    protected int getDaysSinceAvailable() {
        return 5;
    }

}//endof FirstDonationNotificationFactory
