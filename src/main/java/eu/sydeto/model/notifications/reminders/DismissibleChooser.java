/*
 * Decides from stored dates whether a notification type may appear today;
 * AbstractNotificationFactory.create calls it. Three checks run in order, and the first that
 * matches logs its reason and returns false. They refuse a last display on the same day as the
 * last close, another type already shown today, and this type shown too recently.
 */
package eu.sydeto.model.notifications.reminders;

import eu.sydeto.util.DateUtils;
import eu.sydeto.util.GingerLog;

import java.util.Date;

class DismissibleChooser {

    /**
     * In the caller, lastDisplayTime is the last display of any notification, lastDisplayed is
     * this type's last display, and notificationInterval is the subclass's minimum number of days
     * between displays.
     */
    static boolean isAllowedToDisplay(Date today, Date lastDisplayTime, Date lastClosedTimeNotification, Date lastDisplayed, int notificationInterval) {
        //1. was shown on the same day as closed
        if (lastDisplayTime != null && DateUtils.isSameDay(lastClosedTimeNotification, lastDisplayTime)) {
            GingerLog.logInfo("DismissibleChooser: notification was closed on the same day: " + lastClosedTimeNotification + " " + lastDisplayTime);
            return false;
        }

        //2. another notification was displayed today
        if (DateUtils.isSameDay(lastDisplayTime, today) && !DateUtils.isSameDay(lastDisplayTime, lastDisplayed)) {
            GingerLog.logInfo("DismissibleChooser: another notification was displayed today");
            return false;
        }

        //3. we were displayed last time less than getNumberOfDaysSinceLastDisplay days ago
        if (lastDisplayed != null && !DateUtils.isSameDay(lastDisplayed, today) && DateUtils.daysBetween(lastDisplayed, today) < notificationInterval) {
            GingerLog.logInfo("DismissibleChooser: we were displayed last time less than getNumberOfDaysSinceLastDisplay days ago "
                    + DateUtils.daysBetween(lastDisplayed, today) + " < " + notificationInterval);
            return false;
        }
        return true;
    }//endof isAllowedToDisplay

}//endof DismissibleChooser
