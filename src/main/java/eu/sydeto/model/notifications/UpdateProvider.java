/*
 * Offers a data update when the latest known data version differs from the current one, and always
 * when forced; its action starts the update in the activity. Without an update, it skips the whole
 * selection while a version check is due. Otherwise it explains that the current version is the
 * latest.
 */
package eu.sydeto.model.notifications;

import android.content.Context;

import eu.sydeto.R;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.DateUtils;
import eu.sydeto.util.NoticeType;
import eu.sydeto.util.UpdateChecker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UpdateProvider implements NotificationProvider {
	@Override
	public NotificationResult create(Context context, AppSettings model, boolean isForced) {
		String currentVersion = model.getCurrentDataVersion().get();
		String latestVersion = model.getLastDataVersion().get();
		// A null latest version means none is known, so there is no update unless forced. A null
		// current version with a known latest one counts as an update.
		boolean updateAvailable = isForced || (latestVersion != null && !latestVersion.equals(currentVersion));

        if (updateAvailable) {
    		Date latestDate = model.getLastDataVersionDate().get();
    		
    		String message;
    		// The text depends on the latest version's date: an unknown date gives a plain label,
    		// a future date the tomorrow label, and otherwise the date formatted dd/MM/yyyy in the
    		// US locale.
    		if (latestDate == null) {
    			message = context.getString(R.string.notificationUpdateLabel);
    		} else 	if (DateUtils.isFuture(latestDate)) {
        		message = context.getString(R.string.notificationUpdateTomorrow);
    		} else {
    			message = context.getString(R.string.notificationUpdateWithDateLabel, new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(latestDate));
    		}
    		
    		return NotificationResult.of(new BasicNotification(
    			new NotificationContent(message, context.getString(R.string.notificationUpdateActionLabel), R.drawable.ic_download_dark),
    			activity -> activity.startUpdate(), 
    			getType(), model));
        } else if (UpdateChecker.shouldPerformVersionCheck(context)) {
			// Skipping here hides every lower-priority notification while the check reports one is
			// due.
			return NotificationResult.skip();
		} else {
			// Message form: logs both versions so the log shows why no update was offered.
			return NotificationResult.ofMessage(context.getString(R.string.notificationResultUpdateLatestCurrent, latestVersion, currentVersion));
		}
	}

	@Override
	public NoticeType getType() {
		return NoticeType.Update;
	}
}
