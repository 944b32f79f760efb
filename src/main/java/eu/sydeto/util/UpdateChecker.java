/*
 * Decides whether a background version check should run, reading settings through a fresh
 * AppSettings, so only committed values count.
 */
package eu.sydeto.util;

import android.content.Context;
import android.net.ConnectivityManager;

import java.util.Date;

public class UpdateChecker {
	
	/**
	 * Each reason to skip is logged and returns false: a newer data version already known,
	 * background checks disabled, the last check still within the city's gap, no connected
	 * network, or Wi-Fi required but not connected.
	 */
	public static boolean shouldPerformVersionCheck(Context context) {
		AppSettings settings = new AppSettings(context);
		boolean updateInBackgroundAllowed = settings.isAllowNetworkCheckInBackground().getValue();
		Date lastUpdate = settings.getLastUpdateCheck().getValue();
		boolean versionIsOutDated = false;
		String lastVersion = settings.getLastDataVersion().getValue();
		String currentVersion = settings.getCurrentDataVersion().getValue();
		// Counts as outdated only when both versions are stored and differ; a missing version
		// leaves checks allowed.
		if (lastVersion != null && currentVersion != null && !lastVersion.equals(currentVersion)) versionIsOutDated = true;
		int checkUpdateEachHours = 0;
		String cityName = settings.getSelectedCity().getValue();
		// Only the city "tychy" waits 24 hours between checks; every other city uses a
		// gap of 0.
		if (cityName != null && cityName.equals("tychy")) checkUpdateEachHours = 24;
		Date now = new Date();
		boolean shouldCheck = true;
		if (!versionIsOutDated) {
			if (updateInBackgroundAllowed) {
				if (DateUtils.exceedsGap(now, lastUpdate, checkUpdateEachHours)) {
					ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
					boolean isConnected = (connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null &&
						connectivityManager.getActiveNetworkInfo().isAvailable() &&
						connectivityManager.getActiveNetworkInfo().isConnected());
					if (isConnected) {
						if (settings.isUpdateOnlyOnWifi().getValue()) { // check if wifi is required
							shouldCheck = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
							if (!shouldCheck) GingerLog.logInfo("shouldPerformVersionCheck - only wifi allowed and it's not connected"); 
						}
					} else {
						shouldCheck = false;
						GingerLog.logInfo("shouldPerformVersionCheck - not connected");
					}
				} else {
					shouldCheck = false;
					GingerLog.logInfo("shouldPerformVersionCheck - isUpdateCheckOutdated now=" + now + " lastUpdateCheck=" + lastUpdate);
				}
			} else {
				shouldCheck = false;
				GingerLog.logInfo("shouldPerformVersionCheck - network disallowed");
			}
		} else {
			shouldCheck = false;
			GingerLog.logInfo("shouldPerformVersionCheck - we already know about new version");
		}
		return shouldCheck;
	}
}
