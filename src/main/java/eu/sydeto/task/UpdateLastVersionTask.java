package eu.sydeto.task;

import android.content.Context;
import android.os.Build;

import eu.sydeto.cities.CityConfig;
import eu.sydeto.cities.CityInfoElement;
import eu.sydeto.cities.CityInfoParser;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.StreamUtils;
import eu.sydeto.util.UpdateChecker;
import eu.sydeto.analytics.AnalyticsTracker;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.List;

/**
 * Checks for new data version using URL {baseUrl}cities.tab.
 */
public class UpdateLastVersionTask extends BaseTask<Void, Void, CityInfoElement>{

	private String currentCity;
	private final String citiesUrl;


	/**
	 * @param config - config of the current city
	 * @param baseUrl - base url used when selecting file for refresh.
	 * @param callback - callback executed on found result (might be null if not interested in result)
	 * @param statsSink - used for performance measurement
	 */
	private UpdateLastVersionTask(CityConfig config, String baseUrl, ResultCallback<CityInfoElement> callback, AnalyticsTracker statsSink) {
		super("UpdateLastVersionTask", callback, statsSink);
		currentCity = config.shortName;
		// baseUrl must end with a separator, because the file name is appended directly: "base/"
		// becomes "base/cities.tab".
		citiesUrl = baseUrl + "cities.tab";
	}

	/**
	 * Reads information about last version of the current city's data.
	 *
	 * @return CityInfoElement found for the current city
	 */
	@Override
	protected CityInfoElement runTask(Void... voids) throws Exception {
		GingerLog.logInfo("UpdateLastVersionTask started");
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.FROYO) {
			System.setProperty("http.keepAlive", "false");
		}
		TaskCounter.checkNotCancelled(taskId);
		HttpURLConnection connection = null;
		List<String> cities;

		GingerLog.logInfo("Making call to " + citiesUrl);
		connection = (HttpURLConnection)new URL(citiesUrl).openConnection();
		connection.setUseCaches(false);
		try {
			// The response code is not checked. getInputStream throws for HTTP error statuses, and
			// that exception reaches the callback.
			InputStream is = connection.getInputStream();
			cities = StreamUtils.readLines(is, Charset.forName("UTF-8"));
		} finally {
			connection.disconnect();
		}
		CityInfoElement cityInfoElement = CityInfoParser.findCityInfo(cities, currentCity);
		GingerLog.logInfo("UpdateLastVersionTask finished with result=" + cityInfoElement);
		return cityInfoElement;
	}





	/**
	 * Starts the task when UpdateChecker allows a version check,
	 * storing the attempt date in settings.
	 *
	 * Returns true when UpdateLastVersionTask has been started
	 */
	public static boolean startIfOnline(CityConfig cityConfig, final Context context,
			ResultCallback<CityInfoElement> callback, AnalyticsTracker statsSink) {
		// The attempt date is stored before the request is sent, so it is recorded even if the
		// request later fails.
		if (UpdateChecker.shouldPerformVersionCheck(context)) {
			Date now = new Date();
			final String baseUrl;
			{
				AppSettings appSettings = new AppSettings(context);
				baseUrl = appSettings.getBaseUrl().get();
				GingerLog.logInfo("UpdateLastVersionTask set new attempt to " + now);
				GingerLog.logInfo("UpdateLastVersionTask  sends request using baseUrl: " + cityConfig.fullName + " currentCity=" + cityConfig.shortName);
				appSettings.getLastUpdateCheck().set(now);
				appSettings.commitChanges();
			}
			UpdateLastVersionTask task = new UpdateLastVersionTask(cityConfig, baseUrl, callback, statsSink);
			// Runs on the thread pool from API 11 onward.
			task.executeTask(new Void[0]);
			return true;
		} else {
			// Settings are left unchanged when no check is due.
			return false;
		}
	}

}
