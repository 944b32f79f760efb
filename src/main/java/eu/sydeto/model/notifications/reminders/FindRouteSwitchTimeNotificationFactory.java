/*
 * Points users who have used the route planner to the settings screen. The application's history
 * is scanned, and one entry with the planner flag is enough. Unlike most factories here,
 * showAlways does not override this condition, so even a forced request returns a message when no
 * planner entry exists. The shared gating allows 2 displays, 14 days apart, starting 2 days after
 * the notification area date.
 */
package eu.sydeto.model.notifications.reminders;

import android.content.Context;
import android.content.Intent;

import eu.sydeto.GingerApplication;
import eu.sydeto.R;
import eu.sydeto.SettingsActivity;
import eu.sydeto.model.history.HistoryElementModel;
import eu.sydeto.model.history.HistoryStore;
import eu.sydeto.model.notifications.ActivityAction;
import eu.sydeto.model.notifications.NotificationContent;
import eu.sydeto.model.notifications.NotificationResult;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.NoticeType;

public class FindRouteSwitchTimeNotificationFactory extends AbstractNotificationFactory {

    @Override
    protected NotificationResult buildNotification(Context context, AppSettings settings, boolean showAlways) {
        boolean found;
        try {
            // This cast and the history reads sit inside the try, so any exception becomes a
            // message result with its message.
            GingerApplication application = (GingerApplication) context.getApplicationContext();
            HistoryStore history = application.getHistory();
            found = false;
            for (int i = 0; i < history.getSize(); i++) {
                HistoryElementModel element = history.getElement(i);
                // The loop breaks at the first match because only the existence of a planner entry
                // matters; an empty history leaves found false.
                if (element.element.getPlanner()) {
                    found = true;
                    break;
                }
            }
        } catch (Exception e) {
            return NotificationResult.ofMessage(e.getMessage());
        }
        boolean isAllowedToDisplay = found;

        if (isAllowedToDisplay) {
            String label = context.getString(R.string.notificationFindRouteSwitchTimeLabel);
            String action = context.getString(R.string.commandSettings);
            // The action opens SettingsActivity.
            return wrapNotification(new NotificationContent(label, action, R.drawable.ic_settings_dark), (ActivityAction) activity -> {
                Intent startIntent = new Intent(activity.getApplicationContext(), SettingsActivity.class);
                activity.startActivity(startIntent);
            }, settings);
        }
        return NotificationResult.ofMessage(context.getString(R.string.notificationFindRouteSwitchTimeReasonWhy));

    }//endof buildNotification


    @Override
    public NoticeType getType() {
        return NoticeType.FindRouteSwitchTime;
    }

    @Override
    protected int getMaxDisplays() {
        return 2;
    }

    @Override
    protected int getDaysSinceLastDisplay() {
        return 14;
    }

    @Override
    protected int getDaysSinceAvailable() {
        return 2;
    }
}//endof FindRouteSwitchTimeNotificationFactory
