/*
 * Runs the home screen: a grid of lines and a list of recent history entries, each under a
 * collapsible header, with taps routed to the matching detail screen after the selection is
 * written into AppSettings. Each resume checks the theme, the chosen city and the data-downloaded
 * flag, and redirects to another activity when one of them is not satisfied. It then applies any
 * pending city update and rebuilds the adapters only when the database id changes. It next asks
 * the city registry for the latest server version; that callback stores the answer and may start a
 * quiet download, and a successful download restarts this activity with cleared caches. The
 * resumed flag, set at the end of onResume and cleared in onPause, keeps late callbacks from
 * touching the screen.
 */
package eu.sydeto;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import eu.sydeto.cities.CityConfig;
import eu.sydeto.cities.CityInfoElement;
import eu.sydeto.city.Announcement;
import eu.sydeto.city.CityConfiguration;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.model.history.HistoryAdapter;
import eu.sydeto.model.history.HistoryElementModel;
import eu.sydeto.model.history.HistoryStore;
import eu.sydeto.model.notifications.Notification;
import eu.sydeto.task.ProgressCallback;
import eu.sydeto.task.ResultCallback;
import eu.sydeto.task.TaskCounter;
import eu.sydeto.ui.AboutDialog;
import eu.sydeto.ui.CollapseButton;
import eu.sydeto.ui.Dialogs;
import eu.sydeto.ui.GingerStatusBar;
import eu.sydeto.ui.ThemeMode;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.DateUtils;
import eu.sydeto.util.DiagnosticsReport;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.LogcatReader;
import eu.sydeto.util.ShareUtils;
import eu.sydeto.util.ToolbarAdHelper;
import eu.sydeto.analytics.AnalyticsTracker;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

public class WelcomeActivity extends AppCompatActivity {
    /**
     * History store taken from the application, reassigned whenever the database id changes. It
     * stays null until a resume gets past the data checks; updateHistoryVisibility treats null as
     * an empty history.
     */
    private HistoryStore history;
    private HistoryAdapter historyAdapter;
    private ListView historyList;
    /**
     * List of lines/units.
     */
    private GridView linesGrid;
    private CollapseButton historyHeader;
    private CollapseButton linesHeader;
    private View divider;
    private GingerStatusBar statusBar;
    private ProgressDialog progressDialog;
    /**
     * Id of the database whose units and history the adapters currently show. It starts as null,
     * so the first successful resume always binds the adapters; later resumes rebind only when the
     * id differs.
     */
    private String lastDatabaseId;
    /**
     * Theme applied in onCreate; onResume compares it with the current setting and recreates the
     * activity when the two differ.
     */
    private ThemeMode theme;
    /**
     * True only from the end of a successful onResume until onPause. If onResume returns early or
     * throws, it stays false, so the update and version callbacks skip all UI work.
     */
    private AtomicBoolean resumed = new AtomicBoolean(false);

    /**
     * Shared by the manual update (startUpdate) and the quiet update (updateDataQuietly). Progress
     * goes to the dialog, and the result goes to onUpdateFinished, which tells the two kinds apart
     * by whether progressDialog is set.
     */
    private ProgressCallback<Integer, String> updateListener = new ProgressCallback<Integer, String>() {
        @Override
        public void onResult(String result, Exception exception) {
            onUpdateFinished(exception);
        }

        @Override
        public void onProgress(Integer percent) {
            setUpdateProgress(percent);
        }
    };
    /**
     * Receives the registry's answer to updateLastVersion, started from tryUpdateLatestVersion.
     */
    private ResultCallback<CityInfoElement> latestVersionListener = (result, exception) -> onLatestVersionReceived(result, exception);
    /**
     * One listener serves both the line grid and the history list; openItem tells them apart by
     * comparing the parent view with historyList.
     */
    private AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> openItem(parent, position);

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate and setContentView, so that the views are
        // inflated with it.
        theme = new AppSettings(this).getTheme().get();
        setTheme(theme.getThemeRes());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        GingerApplication application = (GingerApplication) getApplication();
        application.selectCity(null);
        statusBar = (GingerStatusBar) findViewById(R.id.wsStatusBar);

        linesGrid = (GridView) findViewById(R.id.wsLines);
        linesGrid.setOnItemClickListener(itemClickListener);
        linesHeader = (CollapseButton) findViewById(R.id.wsLinesHeader);
        linesHeader.setText(getString(R.string.selectLine));
        linesHeader.setControlledView(linesGrid);
        linesHeader.setPreferenceString("lmc");
        linesHeader.enableUpdates();

        historyList = (ListView) findViewById(R.id.wsHistory);
        historyList.setOnItemClickListener(itemClickListener);
        registerForContextMenu(historyList);
        historyHeader = (CollapseButton) findViewById(R.id.wsHistoryHeader);
        historyHeader.setControlledView(historyList);
        historyHeader.setPreferenceString("hmc");
        historyHeader.enableUpdates();

        divider = findViewById(R.id.wsDivider);
        // The toolbar is set up first, then its title is hidden, then the ad is placed into
        // wsAdView.
        ToolbarAdHelper.setupToolbar(this);
        ToolbarAdHelper.hideTitle(this);
        ToolbarAdHelper.displayAd(this, R.id.wsAdView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GingerLog.logDebug("onResume1");
        TaskCounter.cancelIssued();

        final AppSettings settings = new AppSettings(this);
        final ThemeMode currentTheme = settings.getTheme().get();
        // When the theme was changed elsewhere, recreate and return at once. The rest of the
        // resume then runs in the new instance, and resumed stays false here.
        if (theme != currentTheme) {
            recreate();
            return;
        }
        // Clears any stop selection left over from earlier screens; openItem sets these values
        // again before it launches a screen that needs them.
        settings.getSelectedStopIndex().clear();
        settings.getSelectedStop().clear();
        settings.commitChanges();

        GingerApplication application = (GingerApplication) getApplication();
        String cityName = application.getCityName();
        // Without a chosen city there is no database to show, so the city picker is opened and
        // nothing else runs.
        if (cityName == null) {
            startActivity(new Intent(getApplicationContext(), CitiesActivity.class));
            return;
        }
        // Until the data-downloaded flag is set, the user is sent to ForceUpdateActivity instead of the
        // timetable screens.
        if (!settings.isDataDownloaded()) {
            Intent intent = new Intent(getApplicationContext(), ForceUpdateActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            return;
        }

        try {
            // Returns true when new files for this city were put in place during this call; the
            // later steps use this to refresh caches, the stored version and the toast.
            boolean updated = application.getCityRegistry().applyUpdate(cityName);
            if (updated) {
                // The cached database and configuration still read the replaced files. The
                // configuration is read again at once, so that the version check below asks the
                // server that the new conf names.
                application.clearCaches();
                application.getConfiguration();
            }

            DatabaseCore database = application.getDatabase();
            String databaseId = database.getDatabaseId();
            // Example: on the first resume lastDatabaseId is null, so equals fails and both
            // adapters are built. On later resumes with the same database they are kept, and only
            // refresh() runs.
            if (!databaseId.equals(lastDatabaseId)) {
                history = application.getHistory();
                linesGrid.setAdapter(new ArrayAdapter<>(this, R.layout.rowline, R.id.rowlineText, database.units));
                historyAdapter = new HistoryAdapter(history, database, application.getAnalytics(), this);
                historyList.setAdapter(historyAdapter);
                lastDatabaseId = databaseId;
            }

            // Runs on every resume, not only when the adapters are rebuilt, so the history section
            // appears or hides as the store's size changes.
            updateHistoryVisibility(database);
            // After an applied update, the loaded version becomes the last known version, stamped
            // with the current date, so updateDataQuietly sees no difference until the server
            // reports a newer one.
            if (updated) {
                settings.getLastDataVersion().set(database.getVersionString());
                settings.getLastDataVersionDate().set(new Date());
                settings.commitChanges();
                Toast.makeText(this, R.string.timetableWasJustUpdated, Toast.LENGTH_LONG).show();
            }
            if (historyAdapter != null) {
                historyAdapter.refresh();
            }
            // Asking the server for the latest version comes first, and its callback later decides
            // about a quiet update and the notification. If that request does not start, a quiet
            // update is tried from the stored values. The notification is shown here only when
            // neither starts.
            if (!tryUpdateLatestVersion()) {
                if (!updateDataQuietly()) {
                    // no need to query server for the updates
                    showNotification();
                }
            }
            ToolbarAdHelper.displayAdIfNeeded(this, R.id.wsAdView);
            String csvCode = buildViewState(settings);
            application.getAnalytics().addDimension(AnalyticsTracker.CustomDimension.WelcomeView, csvCode);
            application.trackActivity(this);
            // Set last, so any exception in the steps above leaves the flag false.
            resumed.set(true);
        } catch (Exception e) {
            // Failures are logged and the activity stays on screen with whatever was bound before.
            GingerLog.logException("WelcomeActivity.onResume", e);
        }
    }

    /**
     * Encodes history size and the two collapsed flags for analytics. Example: 3 entries, lines
     * expanded, history collapsed gives "3|false|true". The size is -1 when no adapter exists yet.
     */
    private String buildViewState(AppSettings settings) {
        int historySize = historyAdapter == null ? -1 : historyAdapter.getCount();
        return historySize + "|" + settings.isLinesCollapsed().get() + "|" + settings.isHistoryCollapsed().get();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The flag is cleared first, so callbacks arriving while the adapter refresh and the
            // registry requests are stopped already see the screen as gone.
            resumed.set(false);
            if (historyAdapter != null) {
                historyAdapter.stopRefresh();
            }
            ((GingerApplication) getApplication()).getCityRegistry().cancelRequests();
        } catch (Exception e) {
            GingerLog.logException("WelcomeActivity.onPause", e);
        }
    }

    @Override
    public void recreate() {
        // Activity.recreate exists only from Honeycomb on. Older versions emulate it by finishing
        // and restarting with the same intent, with animations turned off on both sides.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.recreate();
        } else {
            Intent intent = getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The row position indexes the history store directly. A null or unblocked element offers
        // the block item; a blocked one offers unblock. Item ids 12, 13 and 0 are matched in
        // onContextItemSelected.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        HistoryElementModel element = history.getElement(info.position);
        if (element != null && element.isBlocked()) {
            menu.add(0, 13, 0, R.string.commandUnblock);
        } else {
            menu.add(0, 12, 0, R.string.commandBlock);
        }
        menu.add(0, 0, 1, R.string.commandClearHistory);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            // Ids 12 and 13 share one branch. setFavourite gets true for 12 (block) and false for
            // 13 (unblock), at the row position taken from the menu info.
            if (id == 12 || id == 13) {
                AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                historyAdapter.setFavourite(info.position, id == 12);
                return true;
            } else if (id == 0) {
                AnalyticsTracker tracker = ((GingerApplication) getApplication()).getAnalytics();
                // Same action as the options-menu entry for clearing history.
                clearHistory(tracker);
                return true;
            }
        } catch (Exception e) {
            GingerLog.logException("WelcomeActivity.onContextItemSelected", e);
        }
        // Unknown ids, and any exception, report the item as unhandled.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated outside the try, so it exists even if reading the configuration
        // fails below.
        getMenuInflater().inflate(R.menu.welcome, menu);
        try {
            MenuItem donateItem = menu.findItem(R.id.wActionDonate);
            CityConfiguration configuration = ((GingerApplication) getApplication()).getConfiguration();
            // No configuration while no city is chosen: then donating stays hidden.
            boolean donationEnabled = configuration != null && configuration.isDonationEnabled();
            GingerLog.logDebug("onCreateOptionsMenu donateItem=" + donateItem + " configuration.isDonationEnabled()="
                    + donationEnabled);
            // The item may be missing from the inflated menu, so visibility is only set when it
            // was found.
            if (donateItem != null) {
                donateItem.setVisible(donationEnabled);
            }
        } catch (Exception exception) {
            GingerLog.logException("WelcomeActivity.onCreateOptionsMenu", exception);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        AppSettings settings = new AppSettings(this);
        // Runs each time the menu is prepared, so switching diagnostic mode in settings shows or
        // hides the log entry without recreating the activity.
        boolean diagnosticMode = settings.isDiagnosticMode().get();

        MenuItem showLog = menu.findItem(R.id.wActionShowLog);
        if (showLog == null) {
            GingerLog.logError("WelcomeActivity.onPrepareOptionsMenu showLog=" + showLog);
        } else {
            showLog.setVisible(diagnosticMode);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();
            AnalyticsTracker tracker = ((GingerApplication) getApplication()).getAnalytics();
            if (id == R.id.wActionAllStops) {
                showAllStops(tracker);
            } else if (id == R.id.wActionClearHistory) {
                clearHistory(tracker);
            } else if (id == R.id.wActionChooseCity) {
                showCities(tracker);
            } else if (id == R.id.wActionAbout) {
                showAbout(tracker);
            } else if (id == R.id.wActionUpdate) {
                startUpdate();
            } else if (id == R.id.wActionSettings) {
                showSettings(tracker);
            } else if (id == R.id.wActionSendFeedback) {
                sendFeedback(tracker);
            } else if (id == R.id.wActionShowLog) {
                showLog(tracker);
            } else if (id == R.id.wActionYoutube) {
                openYoutubeChannel(tracker);
            } else if (id == R.id.wActionDonate) {
                showDonations(tracker);
            } else {
                // Ids not handled here return false, so the framework can handle them.
                return false;
            }
            return true;
        } catch (Exception e) {
            // Handlers such as clearHistory and showLog may throw; the exception is logged and the
            // item reported as unhandled.
            GingerLog.logException("WelcomeActivity.onOptionsItemSelected", e);
            return false;
        }
    }

    public void openItem(AdapterView<?> l, int position) {
        Intent intent;
        try {
            AppSettings prefs = new AppSettings(this);
            AnalyticsTracker tracker = ((GingerApplication) getApplication()).getAnalytics();
            long duration;
            // History rows open one of three screens depending on the element's flags: route
            // finder with start and end stop, chronological schedule for one stop, or timetable
            // with unit, direction and stops. The value sent with sendTiming records which branch
            // ran: 3, 1 or 2 respectively.
            if (l == historyList) {
                HistoryElementModel element = history.getElement(position);
                if (element.element.getPlanner()) {
                    intent = new Intent(getApplicationContext(), FindRouteActivity.class);
                    prefs.getRouteStartStop().set(element.element.absoluteStopIndex);
                    prefs.getRouteEndStop().set(element.element.absoluteDirectionStopIndex);
                    duration = 3;
                } else if (element.element.getChronologic()) {
                    intent = new Intent(getApplicationContext(), ChronologicScheduleActivity.class);
                    prefs.getSelectedStop().set(element.element.absoluteStopIndex);
                    duration = 1;
                } else {
                    intent = new Intent(getApplicationContext(), TimetableActivity.class);
                    prefs.getSelectedUnit().set(element.element.unit);
                    prefs.getSelectedDirection().set((int) element.element.direction);
                    prefs.getSelectedDirectionStop().set(element.element.absoluteDirectionStopIndex);
                    prefs.getSelectedStopIndex().set((int) element.element.stopIndex);
                    prefs.getSelectedStop().set(element.element.absoluteStopIndex);
                    duration = 2;
                }
                tracker.sendTiming("welcome", "history", duration);
            } else {
                // A grid position is used as the unit index, because the grid adapter was built
                // from database.units in the same order. The stop index is cleared, so the
                // directions screen starts without a stop.
                intent = new Intent(getApplicationContext(), DirectionsActivity.class);
                prefs.getSelectedUnit().set(position);
                prefs.getSelectedStopIndex().clear();
                tracker.sendEvent("welcome", "line");
            }
            // Committed before startActivity, so the next screen reads the new selection.
            prefs.commitChanges();
            TaskCounter.cancelIssued();
            startActivity(intent);
        } catch (Exception e) {
            // The failure is logged and also shown to the user in an error dialog.
            GingerLog.logException("WelcomeActivity.onItemClick", e);
            Dialogs.createErrorDialog(this, e).show();
        }
    }

    private void updateHistoryVisibility(DatabaseCore database) throws Exception {
        // A null or empty history hides the list, its header and the divider. The divider is
        // null-checked in both branches, since it may be absent from the layout.
        if (history == null || history.getSize() == 0) {
            historyList.setVisibility(View.GONE);
            historyHeader.setVisibility(View.GONE);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        } else {
            if (divider != null) {
                divider.setVisibility(View.VISIBLE);
            }
            // The current mode position indexes database.modes for the header label and is passed
            // to the adapter. This branch needs historyAdapter to be non-null; onResume assigns
            // history and historyAdapter together.
            int mode = ((GingerApplication) getApplication()).getModeProvider().getPosition();
            String historyLabel = getString(R.string.selectHistory, database.modes[mode]);
            historyAdapter.mode = mode;
            historyList.setVisibility(View.VISIBLE);
            historyHeader.setVisibility(View.VISIBLE);
            historyHeader.setText(historyLabel);
        }
    }

    private void showNotification() {
        Notification notification = ((GingerApplication) getApplication()).getNotification();
        statusBar.setNotification(notification);
    }

    public void startUpdate() {
        GingerApplication application = (GingerApplication) getApplication();
        // The city is read from settings here. When the registry no longer knows it, the user gets
        // a dialog and no download starts.
        String cityName = new AppSettings(this).getSelectedCity().get();
        CityConfig config = application.getCityRegistry().findCity(cityName);
        if (config == null) {
            Dialogs.createCityNoLongerAvailableDialog(this).show();
        } else {
            application.getCityRegistry().updateData(config, updateListener);
            // The dialog is created after the download request. Its presence is what marks this
            // update as manual in onUpdateFinished.
            progressDialog = Dialogs.createDownloadProgressDialog(this);
            progressDialog.show();
            application.getAnalytics().sendEvent("welcome", "update");
        }
    }

    public void setUpdateProgress(Integer percent) {
        // Quiet updates have no dialog, so their progress is dropped.
        if (progressDialog != null) {
            progressDialog.setProgress(percent);
        }
    }

    public void onUpdateFinished(Exception exception) {
        // When the screen is gone, the result is only counted in analytics. A still-open progress
        // dialog is left for onDestroy to dismiss.
        if (!resumed.get()) {
            // activity was already stopped while running update quietly, nothing to display
            GingerApplication application = (GingerApplication) getApplication();
            application.getAnalytics().sendEvent("welcome", "updateQuietlyStopped");
            return;
        }
        boolean quietly;
        if (progressDialog != null) {
            quietly = false;
            progressDialog.dismiss();
            progressDialog = null;
        } else {
            quietly = true;
        }
        // On success both check dates are stamped, the data flag is set, caches are cleared, and
        // WelcomeActivity is started again with CLEAR_TOP, so the next onResume loads the new
        // database.
        if (exception == null) {
            AppSettings settings = new AppSettings(this);
            settings.getLastUpdateCheck().set(new Date());
            settings.getLastSuccessfulUpdateCheck().set(new Date());
            // onResume only passes its data-downloaded check once this flag is set, so a successful
            // download clears the way past ForceUpdateActivity.
            settings.getDataDownloadedFlag().set(2);
            settings.commitChanges();
            ((GingerApplication) getApplication()).clearCaches();
            Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            // Failed quiet updates stay silent; only a manual update shows the error dialog.
            if (!quietly) {
                Dialogs.createErrorDialog(WelcomeActivity.this, exception, true).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still open from a manual update, so it does not outlive the
        // activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Called when latest version of the time table was received from the server.
     */
    private void onLatestVersionReceived(CityInfoElement result, Exception exception) {
        AppSettings settings = new AppSettings(this);
        // Settings are written even when the screen is gone, so the next resume's
        // updateDataQuietly works from the newest answer. A success clears the stored failure; a
        // failure stores only its message and keeps the previous version. If both arguments are
        // null, only the check date changes.
        if (result != null) {
            settings.getLastDataVersion().set(result.version);
            settings.getLastDataVersionDate().set(result.validDate);
            settings.getLatestScheduledMessage().set(result.message);
            settings.getLastSuccessfulUpdateCheck().set(new Date());
            settings.getLatestDataFailure().set(null);
        } else if (exception != null) {
            settings.getLatestDataFailure().set(exception.getMessage());
        }
        settings.getLastUpdateCheck().set(new Date());
        settings.commitChanges();
        // The follow-up below touches the UI, so it runs only while resumed.
        if (!resumed.get()) {
            return;
        }
        try {
            if (!updateDataQuietly()) {
                // no need to query server for the updates
                showNotification();
            }
        } catch (Exception e) {
            GingerLog.logException("WelcomeActivity.onLatestVersionReceived", e);
        }
    }

    /**
     * Check if data should be automatically updated, then start this update quietly.
     *
     * @return true if data update in progress
     */
    private boolean updateDataQuietly() {
        AppSettings settings = new AppSettings(this);
        GingerApplication application = (GingerApplication) getApplication();
        // The date of the last quiet update limits quiet downloads to one per day.
        Date lastQuietUpdate = settings.getLastUpdateQuery().get();
        String cityName = settings.getSelectedCity().get();
        CityConfig cityConfig = application.getCityRegistry().findCity(cityName);
        Date latestVersionDate = settings.getLastDataVersionDate().get();
        String latestDataVersion = settings.getLastDataVersion().get();
        String currentDataVersion = settings.getCurrentDataVersion().get();

        Date today = new Date();
        // check if can do quiet update
        boolean needed = cityConfig != null // check that district is still exists
                && latestVersionDate != null  // check server response existence
                && latestDataVersion != null // check TT data
                && currentDataVersion != null // check TT data
                && !DateUtils.isAfter(today, latestVersionDate) // check that TT valid at this moment
                && !latestDataVersion.equals(currentDataVersion) // check that downloaded data differ from loaded
                // check that there were no quiet update today
                && !DateUtils.isSameDay(lastQuietUpdate, today);
        GingerLog.logInfo("updateDataQuietly needed=" + needed
                + " city=" + cityName + " latestVersion=" + latestVersionDate + " lastQuiteUpdate=" + lastQuietUpdate
                + " latestVersion=" + latestDataVersion + " currentVersion=" + currentDataVersion + " today=" + today);
        // Example: the server reported version B valid until a date not before today, version A is
        // loaded, and the last quiet update was yesterday; every condition holds, so the download
        // starts. A null date, a null version or a missing city stops it.
        if (needed) {
            // Stamped before the download starts, so a failed download is not retried the same
            // day.
            settings.getLastUpdateQuery().set(today);
            application.getCityRegistry().updateData(cityConfig, updateListener);
            GingerLog.logInfo("updateDataQuietly started");
            application.getAnalytics().sendEvent("welcome", "updateQuietly");
        }
        // Committed in both cases; when no update is needed, nothing was changed here.
        settings.commitChanges();
        return needed;
    }

    /**
     * Start update to get latest version from the server
     *
     * @return false if city is unknown and update failed to start
     */
    private boolean tryUpdateLatestVersion() {
        // if city not selected - does not make sense to check for updates
        AppSettings settings = new AppSettings(this);
        GingerApplication application = (GingerApplication) getApplication();
        String cityName = settings.getSelectedCity().get();
        CityConfig cityConfig = application.getCityRegistry().findCity(cityName);
        // False when the city is unknown or when the registry's updateLastVersion returns false;
        // onResume then falls back to the quiet-update check.
        return cityConfig != null && application.getCityRegistry().updateLastVersion(cityConfig, latestVersionListener);
    }

    private void showAllStops(AnalyticsTracker tracker) {
        tracker.sendEvent("welcome", "allstops");
        startActivity(new Intent(getApplicationContext(), AllStopsActivity.class));
    }

    private void clearHistory(AnalyticsTracker tracker) throws Exception {
        DatabaseCore database = ((GingerApplication) getApplication()).getDatabase();
        // After clearing, the history section is hidden and the line grid is expanded, so the
        // screen keeps a visible section.
        history.clear();
        updateHistoryVisibility(database);
        linesHeader.expandIfCollapsed();
        tracker.sendEvent("welcome", "clear");
    }

    private void showAbout(AnalyticsTracker tracker) {
        try {
            GingerApplication application = (GingerApplication) getApplication();
            // Gathers the data the about dialog shows: city announcements, city configuration, app
            // version name and the two update-check dates. Any failure is only logged.
            Announcement cities[] = application.getDatabase().cities;
            AppSettings settings = new AppSettings(this);
            String cityName = settings.getSelectedCity().get();
            CityConfig cityConfig = application.getCityRegistry().findCity(cityName);
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            Date lastSuccessfulUpdateCheck = settings.getLastSuccessfulUpdateCheck().get();
            Date lastUpdateCheck = settings.getLastUpdateCheck().get();
            AboutDialog about = new AboutDialog(cityConfig, cities, lastUpdateCheck,
                    lastSuccessfulUpdateCheck, versionName, this);
            about.show();
            tracker.sendEvent("welcome", "about");
        } catch (Exception e) {
            GingerLog.logException("WelcomeActivity.onShowAbout", e);
        }
    }

    private void showCities(AnalyticsTracker tracker) {
        tracker.sendEvent("welcome", "cities");
        startActivity(new Intent(getApplicationContext(), CitiesActivity.class));
    }

    private void openYoutubeChannel(AnalyticsTracker tracker) {
        tracker.sendEvent("help", "channel");
        ToolbarAdHelper.openYoutube("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID", this);
    }

    private void showDonations(AnalyticsTracker tracker) {
        tracker.sendEvent("welcome", "donate");
        startActivity(new Intent(getApplicationContext(), DonationsActivity.class));
    }

    private void showSettings(AnalyticsTracker tracker) {
        tracker.sendEvent("welcome", "settings");
        startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
    }

    private void sendFeedback(AnalyticsTracker tracker) {
        tracker.sendEvent("welcome", "email");
        GingerApplication application = (GingerApplication) getApplication();
        // The diagnostics report is inserted into the feedback message template, followed by a
        // newline, and the result is shared as text.
        String report = DiagnosticsReport.buildDiagnostics(application);
        String body = getString(R.string.sendFeedbackMessage, report + "\n");
        ShareUtils.sendText(this, getString(R.string.sendFeedbackTitle), body);
    }

    private void showLog(AnalyticsTracker tracker) throws Exception {
        tracker.sendEvent("welcome", "log");
        // Shares the dumped preferences followed by this app's own logcat output as plain text
        // titled "log".
        String log = LogcatReader.readOwnLogcat();
        String message = new AppSettings(this).dumpPreferences() + "\n" + log + "\n";
        ShareUtils.sendText(this, "log", message);
    }


}
