/*
 * Notification built from fixed content, an action and a type. It is never persistent and does
 * nothing on dismissal.
 */
package eu.sydeto.model.notifications;

import eu.sydeto.WelcomeActivity;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.NoticeType;

class BasicNotification implements Notification {
	private NotificationContent info;
	private ActivityAction action;
	private NoticeType type;
	private AppSettings model;

	BasicNotification(NotificationContent info, ActivityAction action, NoticeType type, AppSettings model) {
		this.info = info;
		this.action = action;
		this.type = type;
		this.model = model;
	}

	@Override
	public NotificationContent getInfo() {
		// Each read of the content counts as a display and updates the stored display dates and
		// counts, so every call records another display.
		new DailyCounter().increment(model, type);
		return info;
	}

	@Override
	public void run(WelcomeActivity activity) throws Exception {
		action.run(activity);
	}

	@Override
	public boolean isPersistent() {
		return false;
	}

	@Override
	public NoticeType getType() {
		return type;
	}

	@Override
	public void onDismiss() {
	}
}
