/*
 * Always builds a widget hint whose action does nothing, so whether it appears depends only on the
 * shared gating: one display, 21 days between displays, and 1 day since the notification area
 * date.
 */
package eu.sydeto.model.notifications.reminders;

import android.content.Context;

import eu.sydeto.R;
import eu.sydeto.model.notifications.ActivityAction;
import eu.sydeto.model.notifications.NotificationContent;
import eu.sydeto.model.notifications.NotificationResult;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.NoticeType;

public class WidgetNotificationFactory extends AbstractNotificationFactory {
    @Override
    protected NotificationResult buildNotification(Context context, AppSettings settings, boolean showAlways) {
        String label = context.getString(R.string.notificationWidgetLabel);
        String action = context.getString(R.string.shareOK);
        // Closing the hint only performs ChooserNotification's bookkeeping before this empty
        // action.
        return wrapNotification(new NotificationContent(label, action, R.drawable.ic_widget_dark), (ActivityAction) activity -> {
            //nothing action
        }, settings);
    }

    @Override
    public NoticeType getType() {
        return NoticeType.Widget;
    }

    @Override
    protected int getMaxDisplays() {
        return 1;
    }

    @Override
    protected int getDaysSinceLastDisplay() {
        return 21;
    }

    @Override
    protected int getDaysSinceAvailable() {
        return 1;
    }
}//endof WidgetNotificationFactory
