/*
 * Introduces the app to new users with a video link. The returning-user test matches
 * ChangelogNotificationFactory's. Building the notification stores the current changelog hash,
 * which makes later calls treat this user as returning. The shared gating caps it at one display.
 */
package eu.sydeto.model.notifications.reminders;

import android.content.Context;

import eu.sydeto.R;
import eu.sydeto.model.notifications.NotificationContent;
import eu.sydeto.model.notifications.NotificationResult;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.NoticeType;
import eu.sydeto.util.ToolbarAdHelper;

public class IntroNotificationFactory extends AbstractNotificationFactory {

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
        if (!returningUser || showAlways) {

            // Once this hash is stored, this factory sees the user as returning, and
            // ChangelogNotificationFactory sees the current changelog as already shown.
            int currentChangelogHash = context.getString(R.string.changelogText).hashCode();
            settings.getDisplayedChangelogHash().setValue(currentChangelogHash);
            settings.commitChanges();

            // The same address is put into the label and opened by the action, so it is kept in
            // one local.
            String appInstruction = "https://youtu.be/5yoijfl0hhA";
            String label = context.getString(R.string.dialogYoutubeFirstTime, appInstruction);
            String action = context.getString(R.string.notificationIntroActionLabel);
            return wrapNotification(new NotificationContent(label, action, R.drawable.ic_youtube_dark), activity ->
                    ToolbarAdHelper.openYoutube(appInstruction, activity), settings);

        }
        return NotificationResult.ofMessage(context.getString(R.string.notificationIntroWhyNot));

    }

    @Override
    public NoticeType getType() {
        return NoticeType.Intro;
    }

    @Override
    protected int getMaxDisplays() {
        return 1;
    }

    @Override
    protected int getDaysSinceLastDisplay() {
        return 0;
    }

    @Override
    protected int getDaysSinceAvailable() {
        return 0;
    }
}//endof IntroNotificationFactory
