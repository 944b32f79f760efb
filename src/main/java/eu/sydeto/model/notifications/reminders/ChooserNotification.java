/*
 * Pairs a notification's content and action with its type, and records how the user handles it in
 * AppSettings. Reading the content bumps a daily counter. Running the action raises the close
 * count and stamps the last-closed date before the wrapped action runs. Dismissing raises the
 * display number and stamps the same date. The factories' gating later reads these stored values.
 */
package eu.sydeto.model.notifications.reminders;

import eu.sydeto.WelcomeActivity;
import eu.sydeto.model.notifications.ActivityAction;
import eu.sydeto.model.notifications.DailyCounter;
import eu.sydeto.model.notifications.Notification;
import eu.sydeto.model.notifications.NotificationContent;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.NoticeType;

import java.util.Date;

class ChooserNotification implements Notification {

    private NotificationContent data;
    private ActivityAction action;
    private NoticeType type;
    private AppSettings preferences;

    ChooserNotification(NotificationContent data, ActivityAction action, NoticeType type, AppSettings preferences) {
        this.data = data;
        this.action = action;
        this.type = type;
        this.preferences = preferences;

    }//endof constructor

    @Override
    public NotificationContent getInfo() {
        // getInfo has a side effect: each call increments the DailyCounter for this type, so
        // repeated calls are counted repeatedly.
        DailyCounter dailyCounter = new DailyCounter();
        dailyCounter.increment(preferences, type);
        return data;
    }

    @Override
    public void run(WelcomeActivity activity) throws Exception {
        //increment closeCounter
        int value = preferences.getSpecialNotificationCloseCount(type).getValue();
        // The counter and date are committed before the action runs, so they are kept even if the
        // action throws.
        preferences.getSpecialNotificationCloseCount(type).setValue(value + 1);
        // This date feeds DismissibleChooser's rule that blocks a display falling on the same day
        // as the last close.
        preferences.getLastSpecialNotificationClosed().setValue(new Date());
        preferences.commitChanges();

        action.run(activity);
    }

    @Override
    public NoticeType getType() {
        return type;
    }

    @Override
    public void onDismiss() {
        //increment display number
        int displayNumber = preferences.getSpecialNotificationDisplayNo(type).getValue();
        // Dismissing raises the display number, not the close count, so factories that require a
        // close count of 0 can still show after a dismissal.
        preferences.getSpecialNotificationDisplayNo(type).setValue(displayNumber + 1);
        preferences.getLastSpecialNotificationClosed().setValue(new Date());
        preferences.commitChanges();
    }

    @Override
    public boolean isPersistent() {
        return true;
    }
}//endof ChooserNotification
