/*
 * Records a notification display in the settings: the last display time for all types, the last
 * display of this type, and a per-type count that rises at most once per calendar day.
 */
package eu.sydeto.model.notifications;

import eu.sydeto.util.AppSettings;
import eu.sydeto.util.DateUtils;
import eu.sydeto.util.NoticeType;

import java.util.Date;

public class DailyCounter {
	public void increment(AppSettings model, NoticeType type) {
		Date now = new Date();
		// The last-display timestamp is updated for every type.
		model.getLastNotificationDisplay().set(now);

		Date lastDisplayDate = model.getLastSpecialNotificationDate(type).get();
		model.getLastSpecialNotificationDate(type).set(now);
		
		// Null means this type was never shown, which counts as a new day; two displays on one day
		// add 1 in total.
		boolean sameDay = lastDisplayDate != null && DateUtils.isSameDay(lastDisplayDate, now);
		if (!sameDay) {
			int displayCount = model.getSpecialNotificationDisplayCount(type).get();
			model.getSpecialNotificationDisplayCount(type).set(displayCount + 1);
		}

		model.commitChanges();
	}
}
