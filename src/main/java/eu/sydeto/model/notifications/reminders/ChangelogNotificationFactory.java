/*
 * Shows the changelog text to returning users when that text differs from the last one shown. The
 * hashCode of the changelog string is stored as the displayed changelog hash, so a later call with
 * unchanged text returns a message instead. With no days required and an Integer.MAX_VALUE display
 * cap, only the DismissibleChooser date checks in the shared gating can hold it back.
 */
package eu.sydeto.model.notifications.reminders;

import android.content.Context;

import eu.sydeto.R;
import eu.sydeto.model.notifications.ActivityAction;
import eu.sydeto.model.notifications.NotificationContent;
import eu.sydeto.model.notifications.NotificationResult;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.NoticeType;

public class ChangelogNotificationFactory extends AbstractNotificationFactory {

    @Override
    protected NotificationResult buildNotification(Context context, AppSettings settings, boolean showAlways) {
        // A user counts as returning if the auto-start GPS setting is on, or if any changelog hash
        // other than -1 has been stored.
        boolean returningUser = settings.isAutoStartGpsEnabled().getValue();
        int displayedChangelogHash = settings.getDisplayedChangelogHash().getValue();
        if (displayedChangelogHash != -1) {
            returningUser = true;
        }
        GingerLog.logDebug("showIntroMessage returningUser=" + returningUser + " displayedChangelogHash=" + displayedChangelogHash);
        if (returningUser || showAlways) {
            boolean shouldShowChangelog = true;
            // If the stored hash equals this text's hash, the changelog counts as already shown,
            // and only showAlways brings it back.
            int hash = context.getString(R.string.changelogText).hashCode();
            if (hash == displayedChangelogHash) {
                shouldShowChangelog = false;
            }
            // The current hash is stored and committed before the outcome is chosen, so the next
            // call compares against this text even if nothing is shown now.
            settings.getDisplayedChangelogHash().setValue(hash);
            settings.commitChanges();
            if (shouldShowChangelog || showAlways) {
                String label = context.getString(R.string.changelogText);
                String action = context.getString(R.string.shareOK);
                // The action does nothing, so closing only performs the bookkeeping in
                // ChooserNotification.run.
                return wrapNotification(new NotificationContent(label, action, R.drawable.ic_information_dark), (ActivityAction) activity -> {
                }, settings);
            }
            return NotificationResult.ofMessage(context.getString(R.string.notificationChangelogReasonWhyAlreadyDisplayed));
        }
        // Reached by users who are not returning, when showAlways is false.
        return NotificationResult.ofMessage(context.getString(R.string.notificationChangelogReasonWhyNewUser));

    }//endof buildNotification


    @Override
    public NoticeType getType() {
        return NoticeType.Changelog;
    }

    @Override
    protected int getMaxDisplays() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected int getDaysSinceLastDisplay() {
        return 0;
    }

    @Override
    protected int getDaysSinceAvailable() {
        return 0;
    }
}//endof ChangelogNotificationFactory
