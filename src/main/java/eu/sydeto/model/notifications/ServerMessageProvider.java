/*
 * Offers the latest scheduled server message when it is non-empty and its hash differs from the
 * hash stored when a notice was last acted on. The action stores the hash of the shown text, so
 * the same message is not offered again.
 */
package eu.sydeto.model.notifications;

import android.content.Context;

import eu.sydeto.R;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.NoticeType;

public class ServerMessageProvider implements NotificationProvider {
	@Override
	public NotificationResult create(Context context, final AppSettings model, boolean isForced) {
		String message = model.getLatestScheduledMessage().get();
		boolean hasMessage = message != null && message.length() != 0;
		
		// Only a hash is stored, so a different message with an equal hash counts as already
		// shown.
		boolean changed = message != null && message.hashCode() != model.getMessageDisplayHash().get();

		String messageContent = message;
		
		if (!(hasMessage && changed)) {
			// When forced without a new message, a fixed label is shown instead; otherwise the
			// result reports both checks.
			messageContent = isForced ? context.getString(R.string.notificationServerMessageLabel) : null;			
		}
		
		if (messageContent != null) {
			final String displayedMessage = messageContent;
			return NotificationResult.of(new BasicNotification(
					new NotificationContent(messageContent, context.getString(R.string.shareOK), 0), 
					activity -> {
						// Stores the hash of whatever was shown; for the forced label this
						// replaces the server message's stored hash.
						AppSettings appSettings = new AppSettings(activity);
						appSettings.getMessageDisplayHash().set(displayedMessage.hashCode());
						appSettings.commitChanges();
					}, getType(), model));  
		} else {
			return NotificationResult.ofMessage(context.getString(R.string.notificationServerMessageReasonWhyNot, hasMessage, changed));
		}
	}

	@Override
	public NoticeType getType() {
		return NoticeType.ServerMessage;
	}
}
