/*
 * Contract for one displayable notice: its content, its action, whether it persists, its type and
 * its dismissal hook.
 */
package eu.sydeto.model.notifications;

import eu.sydeto.WelcomeActivity;
import eu.sydeto.util.NoticeType;

public interface Notification {
	NotificationContent getInfo();
	void run(WelcomeActivity activity) throws Exception;
	boolean isPersistent();
	NoticeType getType();
	void onDismiss();
}
