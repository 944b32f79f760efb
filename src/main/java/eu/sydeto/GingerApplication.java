/*
 * Holds the app-wide services for the selected city and rebuilds them on demand. Each getter
 * lazily creates its object from the current city name, which getCityName restores from
 * AppSettings on first use. The volatile caches are built under cityLock with a second check
 * inside the lock, so concurrent callers share one instance. Choosing a different city through
 * selectCity clears every cache and broadcasts HISTORY_CHANGED. onCreate wires analytics and
 * billing, and each purchase update becomes a donation state that is saved in settings and
 * reported as an analytics dimension.
 */
package eu.sydeto;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import eu.sydeto.analytics.AnalyticsTracker;
import eu.sydeto.analytics.GoogleAnalyticsTracker;
import eu.sydeto.cities.CitiesManager;
import eu.sydeto.cities.CityFiles;
import eu.sydeto.city.CityConfiguration;
import eu.sydeto.city.ConfigurationLoader;
import eu.sydeto.data.Database2;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.data.LocalDataServices;
import eu.sydeto.data.StopBollardTranslator;
import eu.sydeto.live.DisabledScheduleSource;
import eu.sydeto.live.RemoteScheduleSource;
import eu.sydeto.live.ScheduleSource;
import eu.sydeto.model.ChangeListener;
import eu.sydeto.model.SelectableStringList;
import eu.sydeto.model.TimetableListener;
import eu.sydeto.model.billing.BillingManager;
import eu.sydeto.model.billing.DonationElement;
import eu.sydeto.model.history.HistoryStore;
import eu.sydeto.model.mode.ModeCalculator;
import eu.sydeto.model.notifications.Notification;
import eu.sydeto.model.notifications.NotificationSelector;
import eu.sydeto.util.AdChecker;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.DateUtils;
import eu.sydeto.util.GingerLog;

import java.util.Date;
import java.util.List;

public class GingerApplication extends Application
{
	/**
	 * Built per city by getDatabase and dropped by clearCaches. Volatile, so the unlocked null
	 * check in the getters sees a value another thread published under the lock.
	 */
	private volatile DatabaseCore database;
	private volatile LocalDataServices localData;
	private volatile ScheduleSource scheduleSource;
	
	private volatile HistoryStore history;
	
	private CitiesManager cityRegistry;
	
	private TimetableListener modeProvider;
	
	/**
	 * One instance, so that clearCaches removes the very listener that getModeProvider added.
	 */
	private final ChangeListener historyNotifier = this::notifyHistoryChanged;
	
	private SelectableStringList savedStops;
	
	private CityConfiguration configuration;
	
	private AnalyticsTracker analytics;
	
	private BillingManager billing;
	
	/**
	 * Picks the Notification returned by getNotification; it is created once and is not affected
	 * by city changes.
	 */
	private NotificationSelector notifications = NotificationSelector.createDefault();
	
	/**
	 * Guards creation of the per-city caches. Java monitors are reentrant, so getHistory can call
	 * getDatabase while already holding it.
	 */
	private final Object cityLock = new Object();
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		// The tracker is created before billing starts, and GingerLog.listener is set to it, so
		// log calls made from later steps reach analytics.
		Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
		analytics = new GoogleAnalyticsTracker(tracker);
		GingerLog.listener = analytics;
		
		billing = new BillingManager(this, DonationElement.skuIds);
		// Every purchase list the billing manager reports is handed to refreshPurchaseState.
		billing.addPurchaseListener((purchases) -> refreshPurchaseState(purchases));
		
		AdChecker.init();
		
		try
		{
			// Preload the AsyncTask class
			Class.forName("android.os.AsyncTask");
		}
		catch (ClassNotFoundException e)
		{
			GingerLog.logException("startginger", e);
		}
	}
	
	/**
	 * Splits purchases into expired ones, which are consumed, and current ones, whose newest time
	 * becomes the valid purchase time. For example, a purchase 100 days old meets the 93-day limit
	 * and is consumed. Of two purchases 20 and 40 days old, both are kept, and the 20-day one wins
	 * as the newer. An empty list leaves validPurchaseTime null.
	 */
	private void refreshPurchaseState(List<Purchase> purchases)
	{
		Date now = new Date();
		GingerLog.logInfo("GingerApplication.refreshPurchaseState " + purchases);
		Date validPurchaseTime = null;
		for (Purchase purchase : purchases)
		{
			Date time = new Date(purchase.getPurchaseTime());
			int diff = DateUtils.daysBetween(time, now);
			if (diff >= 31*3) //3 months
			{
				GingerLog.logInfo("Consuming " + purchase + " with time difference " + diff);
				// The consume result is ignored; the settings below are updated from this call's
				// list alone.
				billing.consumePurchase(purchase.getPurchaseToken(), (responseCode, outToken) ->
				{
				});
			}
			else
			{
				if (validPurchaseTime == null || validPurchaseTime.before(time))
				{
					validPurchaseTime = time;
				}
			}
		}
		
		AppSettings settings = new AppSettings(this);
		// The stored purchase time, read before it is overwritten, tells a donation that has just
		// lapsed apart from one that never existed.
		Date lastPurchase = (Date)settings.getLatestPurchaseTime().get();
		GingerLog.logDebug("Purchase state: " + validPurchaseTime);
		if (validPurchaseTime == null)
		{
			//If valid purchase not found: If it used to be valid, put it to expiry list;
			//If it wasn't even present (ever), do nothing.
			if (lastPurchase != null)
			{
				settings.getLatestPurchaseTime().clear();
				settings.getExpiredDonationDate().set(now);
			}
		}
		else
		{
			//If valid purchase found: note it, and remove expiry note.
			settings.getLatestPurchaseTime().set(validPurchaseTime);
			settings.getExpiredDonationDate().clear();
		}
		
		// Committed before the state is derived, so the reads below see the values just set.
		settings.commitChanges();
		
		String donationState;
		// After the branch above, at most one of the two dates is set: a valid purchase clears the
		// expiry date, and setting the expiry date clears the purchase time.
		if (settings.getLatestPurchaseTime().get() != null)
		{
			donationState = "donated";
		}
		else if (settings.getExpiredDonationDate().get() != null)
		{
			donationState = "expired";
		}
		else
		{
			donationState = "never";
		}
		getAnalytics().addDimension(AnalyticsTracker.CustomDimension.DonationState, donationState);
	}
	
	/**
	 * Returns null while no city is selected, and throws when the selected city has no files in
	 * the registry. The first successful load also stores the data version in settings and reports
	 * the city name plus version, and the settings code, to analytics.
	 */
	public DatabaseCore getDatabase() throws Exception
	{
		if (database == null && getCityName() != null)
		{
			synchronized (cityLock)
			{
				// Read again inside the lock, because another thread may have changed the city
				// since the unlocked check.
				String cityName = getCityName();
				if (database == null && cityName != null)
				{
					CityFiles inf = getCityRegistry().getCityData(cityName);
					
					if (inf == null)
						throw new Exception("Unable to find city with short name " + cityName);
					
					database = new Database2(getApplicationContext(), inf.versionDir);
					String version = database.getVersionString();
					GingerLog.logDebug("Loaded database " + cityName + " of id " + database.getDatabaseId());
					
					//Report city version and settings in Analytics
					AppSettings settings = new AppSettings(this);
					settings.getCurrentDataVersion().set(version);
					String settingsCode = settings.getSettingsCode();
					settings.commitChanges();
					
					getAnalytics().addDimension(AnalyticsTracker.CustomDimension.CityVersion, cityName + version);
					getAnalytics().addDimension(AnalyticsTracker.CustomDimension.Settings, settingsCode);
				}
			}
		}
		
		return database;
	}
	
	/**
	 * Uses the same double-checked pattern as getDatabase, over the city's version directory.
	 */
	public StopBollardTranslator getStopBollardTranslator() throws Exception
	{
		if (localData == null && getCityName() != null)
		{
			synchronized (cityLock)
			{
				String cityName = getCityName();
				if (localData == null && cityName != null)
				{
					CityFiles inf = getCityRegistry().getCityData(cityName);
					
					if (inf == null)
						throw new Exception("Unable to find city with short name " + cityName);
					
					localData = new LocalDataServices(inf.versionDir);
				}
			}
		}
		
		// Copied to a local first, so a clearCaches call between the null test and the method call
		// cannot make the field null under it.
		LocalDataServices services = localData;
		return services == null ? null : services.getStopBollardTranslator();
	}
	
	/**
	 * Chooses a remote source at the configuration's URL when live data is enabled, and a disabled
	 * source otherwise, so callers need no live check of their own. Returns null while no city is
	 * selected.
	 */
	public ScheduleSource getScheduleSource() throws Exception
	{
		if (scheduleSource == null && getCityName() != null)
		{
			synchronized (cityLock)
			{
				if (scheduleSource == null)
				{
					// Read after getCityName, which restores the city that getConfiguration needs.
					CityConfiguration conf = getConfiguration();
					if (conf.isLiveEnabled())
					{
						scheduleSource = new RemoteScheduleSource(conf.getPekaVMUrl());
					}
					else
					{
						scheduleSource = new DisabledScheduleSource();
					}
				}
			}
		}
		
		return scheduleSource;
	}
	
	public HistoryStore getHistory() throws Exception
	{
		if (history == null && getCityName() != null)
		{
			synchronized (cityLock)
			{
				String cityName = getCityName();
				if (history == null && cityName != null)
				{
					// The history store needs the database, which is loaded here on the same
					// monitor if it is not cached yet.
					DatabaseCore db = getDatabase();
					String dir = getCityRegistry().getCityDir(cityName);
					history = new HistoryStore(dir, db);
					// Removed again by clearListener in clearCaches when the city changes.
					history.setListener(this::notifyHistoryChanged);
				}
			}
		}
		return history;
	}
	
	/**
	 * Created on first use and kept for the life of the process; clearCaches leaves it in place,
	 * unlike the per-city caches.
	 */
	public CitiesManager getCityRegistry()
	{
		if (cityRegistry == null)
		{
			cityRegistry = new CitiesManager(getApplicationContext(), analytics);
		}
		return cityRegistry;
	}
	
	/**
	 * The selected city. It stays null until it is restored from settings or chosen, and
	 * getConfiguration reads it directly.
	 */
	private String cityName = null;
	
	public String getCityName()
	{
		// On the first call the saved selection is restored. If no city was ever saved, the name
		// stays null, and every per-city getter then returns null.
		if (cityName == null)
		{
			selectCity(null);
			getAnalytics().addDimension(AnalyticsTracker.CustomDimension.City, cityName);
		}
		return cityName;
	}
	
	public TimetableListener getModeProvider() throws Exception
	{
		if (modeProvider == null && getCityName() != null)
		{
			// Adds historyNotifier to the mode calculator, so a mode change broadcasts
			// HISTORY_CHANGED just as a history change does.
			modeProvider = new ModeCalculator(getDatabase().modes, getApplicationContext());
			modeProvider.addListener(historyNotifier);
		}
		return modeProvider;
	}
	
	public SelectableStringList getSavedStops() throws Exception
	{
		// Loaded once per city, then trimmed to the stops present in the current database.
		// Settings are rewritten only when retainOnly reports a removal, such as a saved stop that
		// the loaded data no longer lists.
		if (savedStops == null)
		{
			AppSettings settings = new AppSettings(this);
			savedStops = settings.getRecentStops().get();
			DatabaseCore db = getDatabase();
			boolean removed = savedStops.retainOnly(db.stops);
			if (removed)
			{
				settings.getRecentStops().set(savedStops);
				settings.commitChanges();
			}
		}
		return savedStops;
	}
	
	public BillingManager getBilling()
	{
		return billing;
	}
	
	private void setCityName(String cityName)
	{
		// Selecting the current city again does nothing and keeps all caches. A different name
		// drops the caches and sends the history broadcast.
		if (cityName == null || !cityName.equals(this.cityName))
		{
			this.cityName = cityName;
			getAnalytics().addDimension(AnalyticsTracker.CustomDimension.City, this.cityName);
			clearCaches();
			notifyHistoryChanged();
		}
	}
	
	public void notifyHistoryChanged()
	{
		GingerLog.logInfo("Sending HISTORY_CHANGED");
		sendBroadcast(new Intent("eu.sydeto.HISTORY_CHANGED"));
	}
	
	public void trackActivity(Activity activity)
	{
		String screenName = activity.getClass().getName();
		analytics.sendScreen(screenName);
	}
	
	/**
	 * The stop-name dimension is set before the screen hit is sent, so the hit carries it.
	 */
	public void trackStop(Activity activity, String stopName)
	{
		analytics.addDimension(AnalyticsTracker.CustomDimension.StopName, stopName);
		trackActivity(activity);
	}
	
	public AnalyticsTracker getAnalytics()
	{
		return analytics;
	}
	
	/**
	 * Listeners are detached before the references are dropped, so the discarded history store and
	 * mode calculator stop triggering broadcasts. cityRegistry and cityName are kept.
	 */
	public void clearCaches()
	{
		if (history != null)
		{
			history.clearListener();
			history = null;
		}
		
		if (modeProvider != null)
		{
			modeProvider.removeListener(historyNotifier);
			modeProvider = null;
		}
		
		savedStops = null;
		database = null;
		localData = null;
		configuration = null;
		scheduleSource = null;
	}
	
	/**
	 * Loads the city's configuration from its version directory once and saves its base URL in
	 * settings. It returns null until getCityName or selectCity has set a city.
	 */
	public CityConfiguration getConfiguration() throws Exception
	{
		//TODO thread safety
		if (configuration == null && this.cityName != null)
		{
			CityFiles city = getCityRegistry().getCityData(this.cityName);
			if (city == null)
			{
				throw new Exception("Unable to find city: " + this.cityName);
			}
			
			ConfigurationLoader loader = new ConfigurationLoader(this.cityName, city.versionDir);
			configuration = loader.load();
			GingerLog.logInfo("Loaded configuration. city=" + this.cityName + " " + configuration + " " + loader.debugDump());
			
			//Log ad disabling.
			if (!this.cityName.equals("tychy") && !configuration.isAdEnabled())
			{
				getAnalytics().sendEvent("diag", "adDisable " + this.cityName + " " + loader.debugDump());
			}
			
			String baseUrl = configuration.getBaseUrl();
			AppSettings settings = new AppSettings(this);
			settings.getBaseUrl().set(baseUrl);
			settings.commitChanges();
		}
		
		return configuration;
	}
	
	public Notification getNotification()
	{
		return notifications.select(this);
	}
	
	/**
	 * The first-use date is written only once. A null argument restores the saved city, and a
	 * non-null one is saved as the new selection. In either case a non-null result goes through
	 * setCityName. With a null argument and nothing saved, no city is set.
	 */
	public void selectCity(String cityName)
	{
		AppSettings settings = new AppSettings(this);
		
		//Also write first use date
		if (settings.getFirstUseDate().get() == null)
		{
			settings.getFirstUseDate().set(DateUtils.now().getTime());
		}
		
		if (cityName == null)
		{
			cityName = settings.getSelectedCity().get();
		}
		else
		{
			settings.getSelectedCity().set(cityName);
		}
		settings.commitChanges();
		
		if (cityName != null)
		{
			setCityName(cityName);
		}
	}
}
