/*
 * Immutable outcome of one provider call, in one of three forms: a notification, a skip, or a
 * message explaining why nothing was offered. The constructor is private, and the factories reject
 * null for the notification and message forms, so exactly one form holds.
 */
package eu.sydeto.model.notifications;

public final class NotificationResult {
	private final Notification notification;
	private final boolean skipped;
	private final String message;

	private NotificationResult(Notification notification, boolean skipped, String message) {
		this.notification = notification;
		this.skipped = skipped;
		this.message = message;
	}

	public static NotificationResult of(Notification notification) {
		if (notification == null) {
			throw new IllegalArgumentException();
		}
		return new NotificationResult(notification, false, null);
	}

	/**
	 * In the selector a skip ends the whole search, not just this provider.
	 */
	public static NotificationResult skip() {
		return new NotificationResult(null, true, null);
	}

	public static NotificationResult ofMessage(String message) {
		if (message == null) {
			throw new IllegalArgumentException();
		}
		return new NotificationResult(null, false, message);
	}

	public Notification getNotification() {
		return notification;
	}

	public boolean hasNotification() {
		return notification != null;
	}

	public boolean isSkipped() {
		return skipped;
	}

	public String getMessage() {
		return message;
	}
}
