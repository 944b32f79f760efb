/*
 * Invites the user to the donations screen once an expired donation date has been stored, provided
 * the application configuration enables donations. Reading the configuration cannot make building
 * fail: errors are logged and treated as donations disabled. The shared gating places no cap on
 * displays, requires 21 days between displays, and requires 5 days since the notification area
 * date.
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
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.NoticeType;

import java.util.Date;

public class ExpiredDonationNotificationFactory extends AbstractNotificationFactory {

    @Override
    protected NotificationResult buildNotification(Context context, AppSettings settings, boolean showAlways) {
        Date donationDate = settings.getExpiredDonationDate().getValue();

        boolean isDonated;
        try {
            // A failed cast or configuration read is logged and counts as donations disabled, so
            // the notification is withheld instead of the exception escaping.
            GingerApplication application = (GingerApplication) context.getApplicationContext();
            isDonated = application.getConfiguration().isDonationEnabled();
        } catch (Exception e) {
            GingerLog.logException("ExpiredDonationNotificationFactory", e);
            isDonated = false;
        }
        // Both conditions are needed: with a date stored but donations disabled, the message
        // result is returned.
        boolean isAllowedToDisplay = donationDate != null && isDonated;
        if (isAllowedToDisplay || showAlways) {
            String label = context.getString(R.string.notificationExpiredDonationLabel);
            String action = context.getString(R.string.shareOK);
            return wrapNotification(new NotificationContent(label, action, R.drawable.ic_croissant_dark), (ActivityAction) activity -> {
                // The action opens DonationsActivity with an explicit intent built on the
                // application context.
                Intent startIntent = new Intent(activity.getApplicationContext(), DonationsActivity.class);
                activity.startActivity(startIntent);
            }, settings);
        }
        // Returned both when no date is stored and when donations are disabled.
        return NotificationResult.ofMessage("ExpiredDonationNotificationFactory" + " - nothing expired,");

    }//endof buildNotification

    @Override
    public NoticeType getType() {
        return NoticeType.ExpiredDonation;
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

}//endof ExpiredDonationNotificationFactory
