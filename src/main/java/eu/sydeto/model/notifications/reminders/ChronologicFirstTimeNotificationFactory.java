/*
 * Suggests the chronological schedule for a stop the user has looked up at least twice, but only
 * while no history entry is chronologic. The history is scanned in index order, a stop index seen
 * a second time is remembered, and its name is looked up in the database's stops. The action saves
 * that stop as the selected stop and opens ChronologicScheduleActivity. Any exception while
 * reading the history or the database becomes a message result carrying the exception's message.
 */
package eu.sydeto.model.notifications.reminders;

import android.content.Context;
import android.content.Intent;

import eu.sydeto.ChronologicScheduleActivity;
import eu.sydeto.GingerApplication;
import eu.sydeto.R;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.model.history.HistoryElementModel;
import eu.sydeto.model.history.HistoryStore;
import eu.sydeto.model.notifications.ActivityAction;
import eu.sydeto.model.notifications.NotificationContent;
import eu.sydeto.model.notifications.NotificationResult;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.NoticeType;
import eu.sydeto.util.StopIds;

import java.util.HashSet;
import java.util.Set;

public class ChronologicFirstTimeNotificationFactory extends AbstractNotificationFactory {

    @Override
    protected NotificationResult buildNotification(Context context, AppSettings settings, boolean showAlways) {
        String title;
        Integer stopIndex;
        try {
            GingerApplication application = (GingerApplication) context.getApplicationContext();
            HistoryStore history = application.getHistory();
            // Holds the stop indexes seen once; seeing one of them again marks that stop as
            // repeated.
            Set<Integer> allStopIds = new HashSet<Integer>();
            title = null;
            stopIndex = null;
            boolean found = false;

            for (int i = 0; i < history.getSize(); i++) {
                HistoryElementModel element = history.getElement(i);
                if (!element.element.getChronologic()) {
                    // Each later repeat overwrites stopIndex, so the last repeat in scan order
                    // wins: entries A, B, A, B yield B.
                    if (allStopIds.contains(element.element.absoluteStopIndex)) {
                        stopIndex = element.element.absoluteStopIndex;
                    } else {
                        allStopIds.add(element.element.absoluteStopIndex);
                    }
                } else {
                    // One chronologic entry anywhere ends the scan and suppresses the suggestion,
                    // even if a repeated stop was already found.
                    found = true;
                    break;
                }
            }//endfor

            if (!found) {
                if (stopIndex != null) {
                    DatabaseCore dbCore = application.getDatabase();
                    // The title is set only when no chronologic entry was found and a repeated
                    // stop exists, and the check below needs both values.
                    title = StopIds.getStopName(stopIndex, dbCore.stops);
                }
            }
        } catch (Exception e) {
            return NotificationResult.ofMessage(e.getMessage());
        }

        if (title != null && stopIndex != null) {
            String label = context.getString(R.string.notificationChronologicFirstTimeLabel, title);
            String action = context.getString(R.string.notificationChronologicFirstTimeActionLabel);
            // The lambda needs an effectively final copy, because stopIndex is reassigned in the
            // loop.
            final Integer workStopIndex = stopIndex;
            return wrapNotification(new NotificationContent(label, action, R.drawable.ic_timetable), (ActivityAction) activity -> {
                // The action writes through a new AppSettings made from the activity, and commits
                // before starting the schedule screen, so the new screen reads the chosen stop.
                AppSettings appSettings = new AppSettings(activity);
                appSettings.getSelectedStop().setValue(workStopIndex);
                appSettings.commitChanges();

                Intent startIntent = new Intent(activity.getApplicationContext(), ChronologicScheduleActivity.class);
                activity.startActivity(startIntent);
            }, settings);
        }

        // Also returned when showAlways is true, because this builder never reads that flag.
        return NotificationResult.ofMessage(context.getString(R.string.notificationChronologicFirstTimeReasonWhy));
    }//endof buildNotification

    @Override
    public NoticeType getType() {
        return NoticeType.ChronologicFirstTime;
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
        return 5;
    }
}//endof ChronologicFirstTimeNotificationFactory
