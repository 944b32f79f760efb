package eu.sydeto;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RemoteViews;

import eu.sydeto.city.TimeOfDay;
import eu.sydeto.cities.CityConfig;
import eu.sydeto.cities.CityInfoElement;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.model.history.HistoryElementModel;
import eu.sydeto.model.history.HistoryRowViewsRemote;
import eu.sydeto.model.history.HistoryStore;
import eu.sydeto.model.history.ModelRequest;
import eu.sydeto.model.route.PreferredCountReader;
import eu.sydeto.task.ResultCallback;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.DateUtils;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.PerformanceTimer;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 *         Base class holding logic used to update HistoryRowViewsRemote.
 */
public abstract class WidgetProvider extends AppWidgetProvider {

	/**
	 * Performs imlicit refresh of all currently added widgets by defering UpdateService execution.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// Every widget of this provider is rebuilt at once, so appWidgetIds is not passed on. The
		// row count and the concrete subclass travel as extras because UpdateService is static and
		// shared by all widget sizes.
		final Intent intent = new Intent(context, UpdateService.class);
		intent.putExtra("eu.sydeto.widget.numberOfKeys", getNumberOfRows());
		// The Class object goes in as a Serializable extra; onHandleIntent reads it back with
		// getSerializableExtra.
		intent.putExtra("eu.sydeto.widget.class", this.getClass());
		final ComponentName componentName = context.startService(intent);
		GingerLog.logInfo("context.startService " +
				(componentName == null ? "null" : componentName.flattenToShortString()));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The base class handles the standard widget broadcasts first. Only the custom history
		// action is handled below.
		super.onReceive(context, intent);

		final String action = intent.getAction();
		GingerLog.logDebug("onReceive " + action);
		// The alarm scheduled at the end of buildWidgetViews broadcasts this action.
		if ("eu.sydeto.HISTORY_CHANGED".equals(action)) {
			final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			int[] appWidgetIds = appWidgetManager.getAppWidgetIds(
					new ComponentName(context, this.getClass()));
			GingerLog.logInfo("onReceive refreshing widgets: " + appWidgetIds.length);
			// No service is started when no widget of this size is placed.
			if (appWidgetIds.length != 0) {
				this.onUpdate(context, appWidgetManager, appWidgetIds);
			}
		}
	}

	/**
	 *
	 * @return number of rows presented by this widget.
	 */
	abstract protected int getNumberOfRows();

	/**
	 * As an IntentService it handles one intent at a time on a worker thread, so buildWidgetViews
	 * runs off the main thread.
	 */
	public static class UpdateService extends IntentService {


		public UpdateService() {
			super("WidgetProviderUpdateService");
		}



		/**
		 * Updates Widget view using information from intent extras.
		 * When there is any problem with required history and application data but still enough
		 * to build view it is build to show proper errorr message.
		 * Any exception is caught and logged.
		 *
		 * Is run in background thread.
		 *
		 * @param intent - must have set numberOfKeys and widgetProviderClass, otherwise view will not be updated.
		 */
		@Override
		public void onHandleIntent(Intent intent) {
			try {
				if (intent == null) {
					GingerLog.logError(
							"UpdateService received incomplete null intent");
				} else {
					// -1 marks a missing extra. The provider subclasses only ever return 1, 2 or
					// 4.
					final int numberOfRows = intent.getIntExtra("eu.sydeto.widget.numberOfKeys", -1);
					final Class<?> widgetProviderClass = (Class<?>) intent.getSerializableExtra("eu.sydeto.widget.class");

					if (numberOfRows == -1 || widgetProviderClass == null) {
						GingerLog.logError(
								"UpdateService received incomplete intent " +
								"numberOfRows=" + numberOfRows +
								" widgetProviderClass=" + widgetProviderClass);
					} else {
						RemoteViews rv = buildWidgetViews(this,numberOfRows);
						GingerLog.logDebug("Refreshing widget of type " + widgetProviderClass);
						final ComponentName componentName = new ComponentName(this, widgetProviderClass);
						// Updating by ComponentName applies the same views to every placed widget
						// of that provider class.
						AppWidgetManager.getInstance(this).updateAppWidget(componentName, rv);
					}
				}
				// The city refresh runs even after a null or incomplete intent, but is skipped
				// when building the views threw.
				refreshCity();
			} catch (Exception e) {
				GingerLog.logException("UpdateService.onHandleIntent", e);
			}
		}

		private void refreshCity() {
			GingerApplication gingerApplication = (GingerApplication) getApplication();
			 AppSettings settings = new AppSettings(this);
			 String cityName = settings.getSelectedCity().get();
			 CityConfig cityConfig = gingerApplication.getCityRegistry().findCity(cityName);
			 if (cityConfig != null) {
				 gingerApplication.getCityRegistry().updateLastVersion(
						 cityConfig,refreshCallback );
			 }

		}

		/**
		 * A result or a failed check's exception is stored; with neither the settings are left
		 * unchanged.
		 */
		private ResultCallback<CityInfoElement> refreshCallback = new ResultCallback<CityInfoElement>() {

			@Override
			public void onResult(final CityInfoElement result, Exception exception) {
				if (result != null || exception != null) {
					onRefreshResult(result, exception);
				}
			}

		};


		/**
		 * Loads stored history of journeys and builds remote view for Widget.
		 *
		 * Performs necessary conversion required to create pending intent which will
		 * load application on click.
		 *
		 * @param context This application record will be build for.
		 * @param numberOfRows Number indicating number of journey rows to show.
		 * @return RemoteView with filled contents (ready to be set for widget)
		 * @throws Exception Whenever anything goes wrong.
		 */
		private RemoteViews buildWidgetViews(Context context, int numberOfRows) throws Exception {
			GingerApplication ctx = (GingerApplication)context.getApplicationContext();
			final AppSettings appSettings = new AppSettings(this);
			HistoryElementModel[] history = null;
			String[] units = null;
			String[] stops = null;


			// History is read only when the data-downloaded flag is set. Otherwise the banner asks the
			// user to open the application.
			if (appSettings.isDataDownloaded()) {
				HistoryStore hist = ctx.getHistory();
				DatabaseCore db = ctx.getDatabase();

				if (hist != null && hist.getSize() != 0) {
					int mode = ctx.getModeProvider().getPosition();
					TimeOfDay timeOfDay = TimeOfDay.now();
					units = db.units;
					stops = db.stops;
					// The array has numberOfRows slots. Slots beyond the stored history stay null:
					// they show as invisible rows and are ignored when scheduling.
					history = new HistoryElementModel[numberOfRows];
					int maxForwardConnectionsToPreferNearerBackwards = new PreferredCountReader().readPreferredCount(appSettings);
					ModelRequest requested = new ModelRequest(mode,timeOfDay,maxForwardConnectionsToPreferNearerBackwards);
					final PerformanceTimer performanceTimer = new PerformanceTimer("widgetUpdateHistory", ctx.getAnalytics());
					// The loop stops at the smaller of numberOfRows and the history size. For
					// example, 4 rows with 2 stored entries fills slots 0 and 1.
					for (int i = 0; i < history.length && i < hist.getSize() && i < numberOfRows; i++) {
						history[i] = hist.getElement(i);
						history[i].refresh(requested);
						history[i].load(db, requested);
					}
					performanceTimer.stop();
				}
			}

			RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget);
			if (!appSettings.isDataDownloaded()){
				rv.setViewVisibility(R.id.wBanner,View.VISIBLE);
				rv.setTextViewText(R.id.wBanner,getText(R.string.widgetOpenApplicationToPerformUpdate));
				rv.setViewVisibility(R.id.wIcon,View.VISIBLE);
				rv.setViewVisibility(R.id.wHistory,View.GONE);

			} else if (history == null || history.length == 0) {
				rv.setViewVisibility(R.id.wBanner,View.VISIBLE);
				rv.setTextViewText(R.id.wBanner,getText(R.string.widgetNoHistoryAvailable));
				rv.setViewVisibility(R.id.wIcon,View.VISIBLE);
				rv.setViewVisibility(R.id.wHistory,View.GONE);
			} else {
				rv.setViewVisibility(R.id.wBanner,View.GONE);
				rv.setViewVisibility(R.id.wIcon,View.GONE);
				rv.setViewVisibility(R.id.wHistory,View.VISIBLE);

				// Only four row holders exist, so history.length must not exceed 4. The largest
				// providers ask for exactly 4.
				HistoryRowViewsRemote[] rows = new HistoryRowViewsRemote[] {
						HistoryRowViewsRemote.forRow1(rv),
						HistoryRowViewsRemote.forRow2(rv),
						HistoryRowViewsRemote.forRow3(rv),
						HistoryRowViewsRemote.forRow4(rv)
				};
				HistoryRowViewsRemote.setAllTextColor(rv, Color.WHITE);

				for (int i = 0; i < history.length; i++) {
					if (rows[i] == null) break; //is meant to break loop when widget does not support enough
					if (history[i] == null) {
						rows[i].setRowVisibility(View.INVISIBLE);
					} else {
						rows[i].setRowVisibility(View.VISIBLE);
						history[i].updateView(rows[i],units,stops, context);
					}


				}

			}
			// CLEAR_TOP reuses a running WelcomeActivity. NEW_TASK is required when starting an
			// activity from a service context.
			Intent clickIntent = new Intent(context,WelcomeActivity.class);
        	clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT makes all widgets share one PendingIntent.
            PendingIntent pi = PendingIntent.getActivity(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.wRoot, pi);

            // determine and schedule refresh
            long updateMillis = 60*60*1000;
            // The refresh comes after at most one hour (3,600,000 ms), or sooner if any row
            // reports an earlier next refresh. Empty slots count as Integer.MAX_VALUE, so they
            // never lower it.
            if (history != null) {
            	for (int i = 0; i < history.length; i++) {
					long nextRefresh;
					if (history[i] == null) {
						nextRefresh = Integer.MAX_VALUE;
					} else {
						nextRefresh = history[i].getNextRefresh();
					}
					if (nextRefresh < updateMillis) {
						updateMillis = nextRefresh;
					}
            	}
            }

			// A delay under one second sets no alarm at all, so no further automatic refresh is
			// scheduled.
			if (updateMillis <= 999) {
				GingerLog.logInfo("ignoring widget refresh");
			} else {
				Calendar calendar = DateUtils.now();
				// Seconds are truncated, so the alarm lands on a whole minute. For example, at
				// 10:15:42 with a delay of 300,000 ms it fires at 10:20:00.
				calendar.set(GregorianCalendar.MILLISECOND, 0);
				calendar.set(GregorianCalendar.SECOND, 0);
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss",Locale.US);
				String now = sdf.format(calendar.getTime());
				// updateMillis never exceeds 3,600,000 here, so the int cast keeps its value.
				calendar.add(GregorianCalendar.MILLISECOND, (int) updateMillis);
				String refreshTime = sdf.format(calendar.getTime());
				long refreshMillis = calendar.getTimeInMillis();
				GingerLog.logInfo("refresh at " + refreshTime + "(" + refreshMillis + ") scheduled on " + now);

				Intent active = new Intent("eu.sydeto.HISTORY_CHANGED");
				// The intent and request code are the same on every run, so each new alarm
				// replaces the one still pending. RTC does not wake the device; the alarm is
				// delivered on the next wake-up.
				PendingIntent operation = PendingIntent.getBroadcast(context,0, active,0);

				AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				alarmManager.set(AlarmManager.RTC,refreshMillis,operation);
			}
			return rv;
		}



		/**
		 * Stores outcome of the city data version check in settings.
		 *
		 * @param cityInfoElement - CityInfoElement found or null.
		 * @param exception - exception or null.
		 */
		public void onRefreshResult(CityInfoElement cityInfoElement, Exception exception) {
			AppSettings settings = new AppSettings(this);
			if (cityInfoElement != null) {
				// A successful check clears any earlier failure message.
				settings.getLastDataVersion().set(cityInfoElement.version);
				settings.getLastDataVersionDate().set(cityInfoElement.validDate);
				settings.getLatestScheduledMessage().set(cityInfoElement.message);
				settings.getLastSuccessfulUpdateCheck().set(new Date());
				settings.getLatestDataFailure().set(null);
			} else if (exception != null){
				settings.getLatestDataFailure().set(exception.getMessage());
			}
			// The check date is stored whether the check succeeded or failed.
			settings.getLastUpdateCheck().set(new Date());
			settings.commitChanges();
		}


	}
}
