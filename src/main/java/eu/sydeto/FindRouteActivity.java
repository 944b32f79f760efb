/*
 * Searches transit connections between a start and an end stop and lists the routes found.
 * onCreate builds the first request from the saved stops, the selected mode, the current time and
 * the preferred switch count. startSearch puts that request on the buttons, stores it in
 * lastResult and runs a FindRouteTask that reports back through onResult. Each later action copies
 * lastResult, changes one field and calls startSearch again. Actions that do this include picking
 * a time or mode, refreshing the time, swapping stops and toggling the comfortable route.
 */
package eu.sydeto;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import eu.sydeto.city.TimeOfDay;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.data.FindRouteResult;
import eu.sydeto.model.launch.Launchable;
import eu.sydeto.model.history.RouteElementModel;
import eu.sydeto.model.route.CommandHandler;
import eu.sydeto.model.route.PreferredCountReader;
import eu.sydeto.model.route.RouteAdapter;
import eu.sydeto.task.FindRouteTask;
import eu.sydeto.task.ResultCallback;
import eu.sydeto.task.TaskCounter;
import eu.sydeto.ui.Dialogs;
import eu.sydeto.ui.LabelChoiceDialog;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.DiagnosticsReport;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.ShareUtils;
import eu.sydeto.util.ToolbarAdHelper;
import eu.sydeto.analytics.AnalyticsTracker;

/**
 * Acts as the click listener for all six buttons, as the result callback of FindRouteTask, and as
 * the CommandHandler whose showCommands opens the route-details choice.
 */
public class FindRouteActivity extends AppCompatActivity
        implements View.OnClickListener, ResultCallback<FindRouteResult>, CommandHandler {

    private Button startStopButton;
    private Button startStopShortButton;
    private Button endStopButton;
    private Button endStopShortButton;
    private View strut;
    private Button timeButton;
    private Button modeButton;
    private ListView routesList;
    private TextView statusText;

    /**
     * Options from the last showCommands call; openRouteOption indexes into this array.
     */
    private Launchable[] routeOptions;
    /**
     * The time last shown on the time button; the time picker opens at it, or at the current time
     * while it is null.
     */
    private TimeOfDay selectedTime;
    /**
     * The last request passed to startSearch, not the task's answer; updateTime, switchStops,
     * toggleComfortableRoute and both pick handlers copy it, and while it is null they throw and
     * only log.
     */
    private FindRouteResult lastResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppSettings settings = new AppSettings(FindRouteActivity.this);
        // The theme is applied before super.onCreate so the inflated layout uses it.
        setTheme(settings.getTheme().get().getThemeRes());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.route);

        try {
            ToolbarAdHelper.setupToolbarWithHome(FindRouteActivity.this);
            ToolbarAdHelper.hideTitle(FindRouteActivity.this);

            strut = findViewById(R.id.rouStrut);
            startStopButton = (Button) findViewById(R.id.rouStartStop);
            startStopShortButton = (Button) findViewById(R.id.rouStartStopShort);
            endStopButton = (Button) findViewById(R.id.rouEndStop);
            endStopShortButton = (Button) findViewById(R.id.rouEndStopShort);
            timeButton = (Button) findViewById(R.id.rouTime);
            modeButton = (Button) findViewById(R.id.rouMode);
            routesList = (ListView) findViewById(R.id.rouRoutes);
            statusText = (TextView) findViewById(R.id.rouStatus);

            timeButton.setOnClickListener(FindRouteActivity.this);
            modeButton.setOnClickListener(FindRouteActivity.this);
            startStopButton.setOnClickListener(FindRouteActivity.this);
            startStopShortButton.setOnClickListener(FindRouteActivity.this);
            endStopButton.setOnClickListener(FindRouteActivity.this);
            endStopShortButton.setOnClickListener(FindRouteActivity.this);

            // Called before this screen starts its first search.
            TaskCounter.cancelIssued();

            TimeOfDay time = TimeOfDay.now();
            // The mode is a position in the mode list; chooseMode writes the same provider, and
            // showResult uses the value as an index into database.modes.
            int mode = ((GingerApplication) getApplication()).getModeProvider().getPosition();
            int start = settings.getRouteStartStop().get();
            int end = settings.getRouteEndStop().get();

            // toggleComfortableRoute reads this count again through the same reader after changing
            // the comfortable-route setting.
            int switchTime = new PreferredCountReader().readPreferredCount(settings);
            FindRouteResult currentOptions = new FindRouteResult(start, end, mode, time, switchTime);
            startSearch(currentOptions);

            ToolbarAdHelper.displayAd(FindRouteActivity.this, R.id.rouAdView);

            // initialize wrapping/truncation after everything so we can detect truncation
            endStopShortButton.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener(){
                        @Override
                        public void onGlobalLayout(){
                            boolean truncated = false;
                            Layout startL = startStopShortButton.getLayout();
                            Layout endL = endStopShortButton.getLayout();
                            // Before layout the Layout objects can be null; then nothing counts as
                            // truncated and the long buttons are hidden.
                            if( startL != null && endL != null ) {
                                int startStopShortLines = startL.getLineCount();
                                int endStopShortLines = endL.getLineCount();
                                // Only the last line's ellipsis count is checked; if either short
                                // label ends in an ellipsis, the short pair is treated as too
                                // narrow.
                                if( (startStopShortLines > 0 && startL.getEllipsisCount(startStopShortLines-1) > 0) ||
                                    (endStopShortLines > 0 && endL.getEllipsisCount(endStopShortLines-1) > 0)) {
                                    truncated = true;
                                }
                            }

                            // Exactly one pair stays visible: truncated short labels hide the
                            // short buttons and the strut, and otherwise the long arrow buttons
                            // are hidden.
                            if( truncated ) {
                                startStopShortButton.setVisibility(View.GONE);
                                endStopShortButton.setVisibility(View.GONE);
                                strut.setVisibility(View.GONE);
                            } else {
                                startStopButton.setVisibility(View.GONE);
                                endStopButton.setVisibility(View.GONE);
                            }

                            // The listener removes itself after its first call, so the short or
                            // long choice is made once and later label changes do not revisit it.
                            endStopShortButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });

        } catch (Exception e) {
            // Any setup failure is logged and shown as a dialog; views already wired before the
            // failure stay as they are.
            GingerLog.logException("FindRouteActivity.onCreate", e);

            Dialog dialog = Dialogs.createErrorDialog(FindRouteActivity.this, e);
            dialog.show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        GingerApplication application = (GingerApplication) getApplication();

        String sname = "";
        try {
            DatabaseCore database = application.getDatabase();
            AppSettings settings = new AppSettings(this);
            int end = settings.getRouteEndStop().get();
            // Only the low 16 bits of the saved end stop index the stop names; if anything fails,
            // the empty name is still passed to trackStop.
            sname = database.stops[end & 0xFFFF];
        } catch (Exception e) {
                GingerLog.logException("ChronologicScheduleActivity.onStart", e);
        }

        ToolbarAdHelper.displayAdIfNeeded(this, R.id.rouAdView);

        application.trackStop(this, sname);
    }


    @Override
    public void onResult(FindRouteResult results, Exception e) throws Exception {
        // The progress indicator is hidden first, whether or not the search failed.
        ToolbarAdHelper.hideProgress(FindRouteActivity.this);

        // After the error dialog the method continues, so the list area is still updated; a null
        // result then shows the generic error text.
        if (e != null)
        {
            Dialog dialog = Dialogs.createErrorDialog(FindRouteActivity.this, e);
            dialog.show();
        }

        RouteAdapter adapter = (RouteAdapter)routesList.getAdapter();

        GingerApplication application = (GingerApplication)getApplication();

        RouteElementModel model = RouteElementModel.fromResult(results);
        // Every result, null included, is passed to RouteElementModel.fromResult and added to
        // history before the null check below.
        application.getHistory().add(model);

        DatabaseCore database = application.getDatabase();
        if( results != null ){
            // showResult also resets selectedTime from the result's time.
            showResult(database, results);
        }

        // Rows are shown only for a non-empty route array; otherwise the list is made INVISIBLE,
        // which keeps its layout space, and the status text takes its place.
        if( results != null && results.Routes != null && results.Routes.length != 0 ) {
            statusText.setVisibility(View.GONE);
            adapter.setResults(results.Routes, database);
            routesList.setVisibility(View.VISIBLE);
        } else {
            routesList.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.VISIBLE);

            // Example: start id 0x10005 and end id 0x20005 differ, but both mask to 5, so the
            // same-stop message is chosen instead of no connection.
            int id;

            // Null Routes is read as "still searching". The same start and end stop (the low 16 bits,
            // as a bollard id and a stop index may name it) explains an empty list.
            if( results == null )
                id = R.string.errorOccurred;
            else if( results.Routes == null )
                id = R.string.rouSearchingForConnections;
            else if((results.StartAbsoluteStopId & 0xFFFF) == (results.EndAbsoluteStopId & 0xFFFF))
                id = R.string.rouTheSameStartEndStop;
            else
                id = R.string.rouNoConnectionFound;

            statusText.setText(id);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.findroute, menu);

        AppSettings settings = new AppSettings(this);
        // The comfortable-route flag is stored in the isComfortableRoute setting, which
        // toggleComfortableRoute also writes.
        boolean isComfortable = settings.isComfortableRoute().get();

        MenuItem item = menu.findItem(R.id.frActionToggleComfortableRoute);
        // The checked state is restored from settings each time the menu is built.
        item.setChecked(isComfortable);

        // The title embeds the current comfort-switch setting through the string's format
        // argument.
        String label = getString(R.string.commandComfortableRoute, settings.getFindRouteComfortSwitch().get());
        item.setTitle(label);

        return super.onCreateOptionsMenu( menu );
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Handled ids return true; unknown ids and any exception return false, reporting the
            // item as not handled.
            int id = item.getItemId();

            AnalyticsTracker analytics = ((GingerApplication) getApplication()).getAnalytics();
            if (id == R.id.frActionSendFeedback) {
                sendFeedback(analytics);

            } else if (id == R.id.frActionUpdateTime) {
                updateTime(analytics);

            } else if (id == R.id.frActionBackToStart) {
                backToStart(analytics);

            } else if (id == R.id.frActionSwitchStops) {
                switchStops(analytics);

            } else if (id == R.id.frActionToggleComfortableRoute) {
                toggleComfortableRoute(item, analytics);

            } else
                return false;

            return true;
        } catch (Exception e) {
            GingerLog.logException("FindRouteActivity.onOptionsItemSelected", e);
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        try {
            AnalyticsTracker analytics = ((GingerApplication) getApplication()).getAnalytics();

            // Views are compared by identity; the long and the short variant of each stop button
            // open the same screen.
            if (timeButton == v) {
                displayTimePicker(analytics);
            } else if (modeButton == v) {
                chooseMode();
            } else if (startStopButton == v || startStopShortButton == v) {
                openStopsFromRoute();
            } else if (endStopButton == v || endStopShortButton == v) {
                openStopsToRoute();
            }
        } catch (Exception e) {
            GingerLog.logException("FindRouteActivity.onClick", e);
        }
    }

    @Override
    public void showCommands(Launchable[] commandOptions) {
        try {
            ((GingerApplication) getApplication()).getAnalytics().sendEvent("route", "rDetails");

            routeOptions = commandOptions;
            LabelChoiceDialog dialog = LabelChoiceDialog.newInstance(routeOptions, this);
            dialog.show(getSupportFragmentManager(), "routeDetails");
        }
        catch (Exception e) {
            GingerLog.logException("FindRouteActivity.onClickCommands", e);
        }
    }

    public void openRouteOption(int choice) {
        // Returns silently when no options are stored or choice lies past the end of the array.
        if( routeOptions == null || choice >= routeOptions.length ) return;

        routeOptions[choice].launch(this);
    }

    public void startSearch(FindRouteResult routeOptions) {
        try {
            GingerApplication application = (GingerApplication) getApplication();
            DatabaseCore database = application.getDatabase();

            // A fresh adapter drops the previous rows before the new search runs; onResult later
            // fills it through setResults.
            routesList.setAdapter(new RouteAdapter(FindRouteActivity.this));
            ToolbarAdHelper.showProgress(FindRouteActivity.this);

            // The buttons and selectedTime reflect the request at once, before any result arrives.
            showResult(database, routeOptions);
            // Storing the request here lets the next action copy it even while this search is
            // still running.
            lastResult = routeOptions;

            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.rouSearchingForConnections);
            routesList.setVisibility(View.INVISIBLE);

            FindRouteTask task = new FindRouteTask(database, routeOptions,
                    FindRouteActivity.this,
                    application.getAnalytics() );
            // The task answers through onResult with the routes or an exception; a failure to
            // start is only logged.
            task.executeTask(new Void[0]);
        } catch (Exception e) {
            GingerLog.logException("FindRouteActivity.startRefresh", e);
        }
    }

    private void sendFeedback(AnalyticsTracker analytics) throws Exception {
        analytics.sendEvent("route", "email");

        GingerApplication application = (GingerApplication) getApplication();
        DatabaseCore database = application.getDatabase();
        String report = DiagnosticsReport.buildDiagnostics(application);

        String extraInfo;
        // With no search yet the report says the result is unavailable instead of a debug
        // description.
        if( lastResult == null ) {
            extraInfo = "Result unavailable";
        } else {
            extraInfo = lastResult.getDebugDescription(database);
        }

        ShareUtils.sendEmail(FindRouteActivity.this, getString(R.string.sendFeedbackTitle),
                getString(R.string.sendFeedbackFindRouteMessage, report, extraInfo));
    }

    private void displayTimePicker(AnalyticsTracker analytics) {
        analytics.sendEvent("route", "displaytime");

        TimeOfDay current = selectedTime == null ? TimeOfDay.now() : selectedTime;

        // restarts the search with the picked time
        TimePickerDialog.OnTimeSetListener pickHandler = (view, hourOfDay, minute) -> {
            try {
                FindRouteResult lastOptions = FindRouteActivity.this.lastResult;
                TimeOfDay choice = new TimeOfDay(hourOfDay, minute);
                // Only the time changes; stops, mode and switch time are read from lastResult when
                // the pick happens, so a search started while the dialog was open is respected.
                FindRouteResult options = new FindRouteResult(lastOptions.StartAbsoluteStopId, lastOptions.EndAbsoluteStopId,
                        lastOptions.Mode, choice, lastOptions.SwitchTimeDifferentStops);
                startSearch(options);
            } catch (Exception e) {
                GingerLog.logException("FindRouteActivity.onDisplayTime.click", e);
            }
        };

        // The last argument true shows the picker in 24-hour format.
        android.app.TimePickerDialog dialog = new android.app.TimePickerDialog(FindRouteActivity.this,
                pickHandler,
                current.getHours(),
                current.getMinutes(),
                true);
        dialog.show();
    }

    private void updateTime(AnalyticsTracker analytics) {
        try {
            analytics.sendEvent("route", "onUpdateTime");

            TimeOfDay now = TimeOfDay.now();
            // lastResult is read without a null check, so before any search this throws and the
            // catch only logs it.
            FindRouteResult results = new FindRouteResult(lastResult.StartAbsoluteStopId,
                    lastResult.EndAbsoluteStopId,
                    lastResult.Mode,
                    now,
                    lastResult.SwitchTimeDifferentStops);
            startSearch(results);
        } catch (Exception e) {
            GingerLog.logException("FindRouteActivity.onDisplayTime.click", e);
        }
    }

    private void switchStops(AnalyticsTracker analytics) {
        try {
            analytics.sendEvent("route", "onSwitchStops");

            // Start and end ids are swapped; mode, time and switch count are kept.
            FindRouteResult results = new FindRouteResult(lastResult.EndAbsoluteStopId,
                    lastResult.StartAbsoluteStopId,
                    lastResult.Mode,
                    lastResult.Time,
                    lastResult.SwitchTimeDifferentStops);
            startSearch(results);
        } catch (Exception e) {
            GingerLog.logException("FindRouteActivity.onSwitchStops.click", e);
        }
    }

    private void toggleComfortableRoute(MenuItem item, AnalyticsTracker analytics) {
        try {
            boolean value = !item.isChecked();
            AppSettings settings = new AppSettings(this);

            item.setChecked(value);
            // The setting is written and committed before the count is read again, so the new
            // search uses the toggled value.
            settings.isComfortableRoute().set(value);
            settings.commitChanges();

            int switchTime = new PreferredCountReader().readPreferredCount(settings);

            FindRouteResult results = new FindRouteResult(lastResult.StartAbsoluteStopId,
                    lastResult.EndAbsoluteStopId,
                    lastResult.Mode,
                    lastResult.Time,
                    switchTime);
            startSearch(results);

            ((GingerApplication) getApplication()).notifyHistoryChanged();

            analytics.sendEvent("route", "onToggleComfortable");
        } catch (Exception e) {
            GingerLog.logException("FindRouteActivity.onToggleComfortable.click", e);
        }
    }

    private void backToStart(AnalyticsTracker analytics) {
        analytics.sendEvent("route", "onBackToStart");

        Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing WelcomeActivity in the task is brought forward
        // and the activities above it, this one included, are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void chooseMode() throws Exception {
        GingerApplication application = (GingerApplication) getApplication();

        DatabaseCore database = application.getDatabase();
        // which is the tapped index into database.modes; it is saved in the mode provider and
        // becomes the Mode of the new request.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            try {
                GingerApplication app = (GingerApplication) FindRouteActivity.this.getApplication();

                app.getModeProvider().setPosition(which);
                FindRouteResult lastOptions = FindRouteActivity.this.lastResult;
                FindRouteResult options = new FindRouteResult(lastOptions.StartAbsoluteStopId, lastOptions.EndAbsoluteStopId,
                        which, lastOptions.Time, lastOptions.SwitchTimeDifferentStops);

                startSearch(options);
            } catch (Exception e) {
                GingerLog.logException("FindRouteActivity.onDisplayMode.click", e);
            }
        };

        // The mode names from the database are the dialog entries, so a tapped index maps straight
        // to a mode.
        Dialogs.createDayChooserDialog(this, database.modes, listener).show();
    }

    private void openStopsToRoute() {
        Intent intent = new Intent(getApplicationContext(), StopsToRouteActivity.class);
        startActivity(intent);
    }

    private void openStopsFromRoute() {
        Intent intent = new Intent(getApplicationContext(), StopsFromRouteActivity.class);
        startActivity(intent);
    }

    private void showResult(DatabaseCore database, FindRouteResult results) {

        // Example: id 0x10005 masks to 5 and shows database.stops[5].
        String startStop = database.stops[results.StartAbsoluteStopId & 0xFFFF];
        String toStop = database.stops[results.EndAbsoluteStopId & 0xFFFF];
        startStopButton.setText( getString(R.string.startStopWithArrow, startStop) );
        startStopShortButton.setText( startStop );
        endStopButton.setText( getString(R.string.endStopWithArrow, toStop) );
        endStopShortButton.setText( toStop );

        timeButton.setText( results.Time.format() );
        selectedTime = results.Time;

        // Mode is used directly as an index into database.modes.
        modeButton.setText( database.modes[results.Mode] );
    }
}
