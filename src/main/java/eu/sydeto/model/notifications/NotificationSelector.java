/*
 * Chooses at most one notification to show from a fixed, ordered list of providers. Each call
 * builds settings for the context, records the first time the notification area was seen, and asks
 * providers in order. The first notification wins, a skip ends the search with nothing, and a
 * message is logged before moving on. When settings force a type, every other provider is passed
 * over and the forced one is told that it is forced.
 */
package eu.sydeto.model.notifications;

import android.content.Context;

import eu.sydeto.util.AppSettings;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.NoticeType;
import eu.sydeto.model.notifications.reminders.ChangelogNotificationFactory;
import eu.sydeto.model.notifications.reminders.ChristmasNotificationFactory;
import eu.sydeto.model.notifications.reminders.ChronologicFirstTimeNotificationFactory;
import eu.sydeto.model.notifications.reminders.ExpiredDonationNotificationFactory;
import eu.sydeto.model.notifications.reminders.FindRouteSwitchTimeNotificationFactory;
import eu.sydeto.model.notifications.reminders.FirstDonationNotificationFactory;
import eu.sydeto.model.notifications.reminders.HistoryCollapsedNotificationFactory;
import eu.sydeto.model.notifications.reminders.IntroNotificationFactory;
import eu.sydeto.model.notifications.reminders.NoLatestVersionNotificationFactory;
import eu.sydeto.model.notifications.reminders.RateNotificationFactory;
import eu.sydeto.model.notifications.reminders.ShareGingerNotificationFactory;
import eu.sydeto.model.notifications.reminders.WidgetNotificationFactory;

import java.util.Date;

public class NotificationSelector {
	private NotificationProvider[] providers;
	
	/**
	 * Array order is priority order, so update and server message are asked before every reminder.
	 */
	public static NotificationSelector createDefault() {
		NotificationSelector result = new NotificationSelector();
		result.providers = new NotificationProvider[]{
			new UpdateProvider(),
			new ServerMessageProvider(),
			new IntroNotificationFactory(),
			new ChangelogNotificationFactory(),
			new FirstDonationNotificationFactory(),
			new ExpiredDonationNotificationFactory(),
			new NoLatestVersionNotificationFactory(),
			new FindRouteSwitchTimeNotificationFactory(),
			new ChronologicFirstTimeNotificationFactory(),
			new RateNotificationFactory(),
			new ShareGingerNotificationFactory(),
			new WidgetNotificationFactory(), 
			new HistoryCollapsedNotificationFactory(),
			new ChristmasNotificationFactory()
		};
		return result;
	}
	
	public Notification select(Context context) {
		AppSettings model = new AppSettings(context);

		// Stored once, on the first selection, and committed right away.
		if (model.getNotificationAreaDate().get() == null) {
			model.getNotificationAreaDate().set(new Date());
			model.commitChanges();
		}
		
		NoticeType forcedNotification = model.getForcedNotification().get();
		NotificationResult result = null;
		
		for (NotificationProvider provider : providers) {
			if (forcedNotification != null && forcedNotification != provider.getType()) {
				GingerLog.logInfo("Skipping " + provider.getType() + " because " + forcedNotification + " is forced.");
				continue;
			}

			// Providers reaching this call while a type is forced always match it, so the flag is
			// true exactly when a type is forced.
			NotificationResult current = provider.create(context, model, forcedNotification != null && forcedNotification == provider.getType());
			
			if (current.hasNotification()) {
				result = current;
				break;
			}
			
			// A skip stops the loop, so lower providers are not asked at all.
			if (current.isSkipped()) {
				break;
			}
			
			GingerLog.logInfo(current.getMessage());
		}
		
		// Null when no provider offered anything or when a skip came first.
		return result != null ? result.getNotification() : null;		
	}
}
