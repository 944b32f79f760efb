/*
 * Decides whether a reminder notification may be built, then hands the building to a subclass.
 * Unless showAlways is set, create checks the stored dates and counters in AppSettings against
 * limits the subclass supplies: a maximum display count, a minimum number of days between
 * displays, and a minimum number of days since the notification area date. If every check passes,
 * it calls buildNotification. A failed check returns a message-only result that names the reason.
 * Subclasses pass their content through wrapNotification, so every notification they produce is a
 * ChooserNotification bound to the same type and settings.
 */
package eu.sydeto.model.notifications.reminders;

import android.content.Context;

import eu.sydeto.R;
import eu.sydeto.model.notifications.ActivityAction;
import eu.sydeto.model.notifications.NotificationContent;
import eu.sydeto.model.notifications.NotificationProvider;
import eu.sydeto.model.notifications.NotificationResult;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.DateUtils;
import eu.sydeto.util.NoticeType;

import java.util.Date;

public abstract class AbstractNotificationFactory implements NotificationProvider {

    @Override
    public NotificationResult create(Context context, AppSettings settings, boolean showAlways) {
        // With showAlways true, every check below is skipped and buildNotification still receives
        // the flag, so each subclass decides for itself whether to honour it.
        if (!showAlways) {
            NoticeType noticeType = getType();
            Date lastNotificationDisplay = settings.getLastNotificationDisplay().getValue(); //date of last displayed any notification
            Date lastSpecialNotificationClosed = settings.getLastSpecialNotificationClosed().getValue(); //date of last closed specialNotification notification
            Date today = new Date();
            Date lastSpecialNotificationDate = settings.getLastSpecialNotificationDate(noticeType).getValue(); //date of last time this specialNotification notification was appeared
            int displayNo = settings.getSpecialNotificationDisplayCount(noticeType).getValue(); //total number of displays this special notifcation was appeared
            // The minimum interval passed here is the subclass's getDaysSinceLastDisplay; the date
            // rules themselves live in DismissibleChooser.
            if (!DismissibleChooser.isAllowedToDisplay(today, lastNotificationDisplay, lastSpecialNotificationClosed, lastSpecialNotificationDate, getDaysSinceLastDisplay())) {
                return NotificationResult.ofMessage(context.getString(R.string.notificationFailedDismissibleChooserFailed, noticeType));
            }
            // A stored count at or above the maximum blocks the notification. For example, a
            // maximum of 1 blocks it once the count reaches 1, while Integer.MAX_VALUE leaves this
            // check unable to block in practice.
            if (displayNo >= getMaxDisplays()) {
                return NotificationResult.ofMessage(context.getString(R.string.notificationResultNumberOfDisplayed, noticeType, displayNo, getMaxDisplays()));
            }
            Date notificationAreaDate = settings.getNotificationAreaDate().getValue();
            // A missing notification area date always blocks. Otherwise the days since that date
            // must reach getDaysSinceAvailable: 3 days against a required 5 gives 3 < 5, so the
            // notification is refused.
            if (notificationAreaDate == null || DateUtils.daysBetween(notificationAreaDate, today) < getDaysSinceAvailable()) {
                // The reason message reports -1 days when no date is stored, so daysBetween is
                // only called with a real date.
                int days = notificationAreaDate == null ? -1 : DateUtils.daysBetween(notificationAreaDate, today);
                return NotificationResult.ofMessage(context.getString(R.string.notificationResultNumberOfDaysSinceAvailable, noticeType, getDaysSinceAvailable(), days, notificationAreaDate));
            }
        }//endof not show always
        return buildNotification(context, settings, showAlways);

    }//endof create


    /**
     * Wrapping ties the content to getType(), so the closes, dismissals and daily counts are
     * recorded under this factory's type.
     */
    protected final NotificationResult wrapNotification(NotificationContent result, ActivityAction action, AppSettings settings) {
        return NotificationResult.of(new ChooserNotification(result, action, getType(), settings));
    }//endof wrapNotification


    @Override
    public abstract NoticeType getType();

    protected abstract int getMaxDisplays();

    protected abstract int getDaysSinceLastDisplay();

    protected abstract int getDaysSinceAvailable();

    protected abstract NotificationResult buildNotification(Context context, AppSettings settings, boolean showAlways);

}//endof AbstractNotificationFactory
