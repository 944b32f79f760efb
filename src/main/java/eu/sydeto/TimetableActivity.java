/*
 * Shows the departure timetable of one unit at one stop in one direction, all taken from the
 * settings, together with a live-schedule bar. onCreate fills the header buttons from the database
 * and starts a UnitOnStopTask. Its callback, onStopLoaded, stores the result in unit, records it
 * in the history, calls updateDisplay and starts a GetLiveScheduleTask, whose result
 * onLiveScheduleLoaded turns into the bar's label. updateDisplay builds unitDisplayed for the
 * current mode and a NextDepartureUpdater, whose minute callback highlights the next departure;
 * onResume and onPause start and cancel that updater. Header buttons and menu items send an
 * analytics event and open other screens.
 */
package eu.sydeto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import eu.sydeto.city.LegendTimetable;
import eu.sydeto.city.TimeOfDay;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.data.UnitOnStop;
import eu.sydeto.data.live.LiveScheduleForLineResult;
import eu.sydeto.data.live.LiveScheduleResult;
import eu.sydeto.model.TimetableAdapter;
import eu.sydeto.model.TimetableListener;
import eu.sydeto.model.history.LineElementModel;
import eu.sydeto.task.ResultCallback;
import eu.sydeto.task.UnitOnStopTask;
import eu.sydeto.live.GetLiveScheduleTask;
import eu.sydeto.ui.DepartureInfo;
import eu.sydeto.ui.DepartureInfoDialog;
import eu.sydeto.ui.DetailedTimetableHolder;
import eu.sydeto.ui.Dialogs;
import eu.sydeto.ui.NextDepartureUpdater;
import eu.sydeto.ui.liveschedule.LiveScheduleLabelFormatter;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.ContextualException;
import eu.sydeto.util.DiagnosticsReport;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.ShareUtils;
import eu.sydeto.util.StopIds;
import eu.sydeto.util.ToolbarAdHelper;
import eu.sydeto.analytics.AnalyticsTracker;

import java.util.Calendar;

public class TimetableActivity extends AppCompatActivity implements
        android.view.View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Holder of the screen's child views, created in onCreate and used by every later update.
     */
    private DetailedTimetableHolder views;
    private DatabaseCore core;
    /**
     * Loaded stop data. It stays null until the stop task succeeds, and the click handlers and the
     * live-schedule callback check for that.
     */
    private UnitOnStop unit;
    /**
     * Timetable of unit for the current mode. It is reset at the start of every updateDisplay and
     * is null while unit is null.
     */
    private LegendTimetable unitDisplayed;
    /**
     * It stays null until the first successful updateDisplay, so startRefresh and stopRefresh do
     * nothing before data arrives.
     */
    private NextDepartureUpdater refresher;
    /**
     * Passed to the live bar only on the first label actually shown, then cleared.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppSettings sp = new AppSettings(this);
        setTheme(sp.getTheme().get().getThemeRes());
        super.onCreate(savedInstanceState);

        // All setup runs in one try. A failure, such as an index rejected by lookupName, is logged
        // and shown in a dialog and leaves the screen partly built.
        try {
            short unitIndex = (short) sp.getSelectedUnit().get().intValue();
            short directionIndex = (short) sp.getSelectedDirection().get().intValue();
            int directionStopIndex = sp.getSelectedDirectionStop().get();
            int stopIndex = sp.getSelectedStopIndex().get();
            int absoluteStopId = sp.getSelectedStop().get();

            setContentView(R.layout.timetable);

            ToolbarAdHelper.setupToolbarWithHome(this);

            GingerApplication application = (GingerApplication) getApplication();
            core = application.getDatabase();
            views = DetailedTimetableHolder.create(this);

            // The unit name goes into both line buttons. The large one is visible by default, and
            // the layout listener below may swap it for the small one.
            String unitName = formatUnit(core.units, unitIndex);
            views.lineNameButton.setText(unitName);
            views.lineNameSmallButton.setText(unitName);
            views.lineNameButton.setVisibility(View.VISIBLE);
            views.lineNameSmallButton.setVisibility(View.GONE);

            // Only the low 16 bits of the absolute id index the stops array; for example, 0x10005
            // becomes index 5.
            String stopName = lookupName(core.stops, absoluteStopId & 0xffff, "stops");
            views.stopNameButton.setText(stopName);
            views.stopNameButton.setOnClickListener(this);
            views.modeNameButton.setOnClickListener(this);

            int modeIndex = getModeIndex();
            String modeName = lookupName(core.modes, modeIndex, "modes");
            views.modeNameButton.setText(modeName);

            views.lineNameButton.setOnClickListener(this);
            views.lineNameSmallButton.setOnClickListener(this);

            // The large line button gets a font size equal to the sum of the three other buttons'
            // sizes in pixels; for example, 14 + 14 + 14 gives 42 px.
            views.lineNameButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    views.stopNameButton.getTextSize() + views.modeNameButton.getTextSize()
                            + views.directionNameButton.getTextSize());

            views.departuresList.setAdapter(new TimetableAdapter(this));
            views.departuresList.setOnItemSelectedListener(this);

            views.liveScheduleBar.setVisibility(View.GONE);
            views.liveScheduleBar.setOnRefreshClickListener(mRefreshClickListener);

            String directionName = getString(R.string.routeDirection, lookupName(
                    core.stops, directionStopIndex & 0xffff, "direction"));
            views.directionNameButton.setText(directionName);
            views.directionNameButton.setOnClickListener(this);
            // The load runs asynchronously and ends in onStopLoaded, which hides the progress
            // shown below.
            new UnitOnStopTask(core, unitIndex, directionIndex, stopIndex,
                    512, mStopCallback, application.getAnalytics())
                    .executeTask();

            ToolbarAdHelper.hideTitle(this);
            ToolbarAdHelper.displayAd(this, R.id.ttAdView);
            ToolbarAdHelper.showProgress(this);

            final Button lineName = views.lineNameButton;
            final Button lineNameSmall = views.lineNameSmallButton;
            final View rightHeader = findViewById(R.id.ttRightColumnHeader);
            // Runs once sizes are known after layout. Example: for a 200 px wide button and a 70
            // px wide header, 70 is less than 80 (40% of 200), so the small button is shown.
            // Otherwise the large button's height is matched to the header's height.
            lineName.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    int height = lineName.getHeight();
                    int length = lineName.getWidth();
                    int dayh = rightHeader.getWidth();
                    int dayv = rightHeader.getHeight();

                    if (dayh < length * 0.4f || height > dayv * 1.3f) {
                        lineName.setVisibility(View.GONE);
                        lineNameSmall.setVisibility(View.VISIBLE);
                    } else {
                        ViewGroup.LayoutParams layoutParams = lineName.getLayoutParams();
                        layoutParams.height = dayv;
                        lineName.setLayoutParams(layoutParams);
                    }

                    // Removing the listener makes the check run once; setLayoutParams above would
                    // otherwise trigger it again on the next layout pass.
                    views.lineNameButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });

        } catch (Exception x) {
            GingerLog.logException("TimetableActivity.onCreate", x);
            Dialogs.createErrorDialog(this, x).show();
        }
    }

    /**
     * Returns value[index]. When index is past the end, it throws a ContextualException whose
     * context joins the tag, the index and a dump of the preferences, for example "stops_812_...",
     * so a report shows which lookup failed and the settings behind it.
     */
    private String lookupName(String[] value, int index, String errorTag) {
        if (index >= value.length) {
            String message = "Nieprawidlowy indeks: " + errorTag;
            String context = errorTag + "_" + index + "_" + new AppSettings(this).dumpPreferences();
            throw new ContextualException(message, context);
        }

        return value[index];
    }

    /**
     * A name ending in " PLUS" is shortened, for example "12 PLUS" becomes "12+"; other names pass
     * through unchanged.
     */
    private String formatUnit(String[] value, int index) {
        String name = lookupName(value, index, "units");

        if (name.endsWith(" PLUS")) {
            return name.replace(" PLUS", "+");
        } else {
            return name;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The empty default lets trackStop still run when the stop lookup throws.
        String stopName = "";

        try {
            int absoluteStopId = new AppSettings(this).getSelectedStop().get();
            stopName = lookupName(core.stops, absoluteStopId & 0xffff, "stops");

            // Restarts the departure updater that onPause cancelled; this does nothing before the
            // first load.
            startRefresh();
            ToolbarAdHelper.displayAdIfNeeded(this, R.id.ttAdView);
        } catch (Exception x) {
            GingerLog.logException("TimetableActivity.onStart", x);
        }

        ((GingerApplication) getApplication()).trackStop(this, stopName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the updater so the next-departure callback does not run while the screen is
        // paused.
        stopRefresh();
    }

    private void startRefresh() {
        if (refresher != null) {
            refresher.run();
        }
    }

    private void stopRefresh() {
        if (refresher != null) {
            refresher.cancel();
        }
    }

    private void updateDisplay() throws Exception {

        int modeIndex = getModeIndex();
        // Indexes core.modes directly, without the bounds check of lookupName.
        views.modeNameButton.setText(core.modes[modeIndex]);

        // Cleared before the null check, so if unit is null the click handlers see no timetable
        // left over from an earlier mode.
        this.unitDisplayed = null;

        if (unit == null) {
            GingerLog.logError("TimetableActivity.update mUnit=null");
            return;
        }

        unitDisplayed = new LegendTimetable(unit, core.texts, core.lowFloorDescription, modeIndex);
        if (unit.description == null) {
            views.descriptionView.setVisibility(View.GONE);
        } else {
            views.descriptionView.setVisibility(View.VISIBLE);
            views.descriptionView.setText(unit.description);
        }

        // Rebuilt on every display update, so a mode change recomputes the next departure. The old
        // one is cancelled first, so only one updater calls mMinuteCallback.
        stopRefresh();
        refresher = NextDepartureUpdater.create(unitDisplayed, mMinuteCallback);
        // departure may be null; the adapter then gets no departure, and the list is not scrolled.
        TimeOfDay departure = refresher.getNextDeparture();

        ((TimetableAdapter) views.departuresList.getAdapter()).setSchedule(unitDisplayed, departure);
        if (departure != null) {
            // Scrolls to the row that findIndex returns for the departure's hour.
            views.departuresList.setSelection(unitDisplayed.findIndex(departure.getHours()));
        }
    }

    /**
     * The mode position lives in an application-wide provider, so it is shared with other screens;
     * showModePicker changes it.
     */
    private int getModeIndex() throws Exception {
        return ((GingerApplication) getApplication()).getModeProvider().getPosition();
    }

    @Override
    public void onClick(View view) {
        try {
            Object tag = view.getTag();
            // Read once, so every check and use below sees the same pair.
            UnitOnStop currentUnit = unit;
            LegendTimetable currentUnitDisplayed = unitDisplayed;

            AnalyticsTracker tracker = ((GingerApplication) getApplication()).getAnalytics();

            // Header buttons are matched by identity first. Any other view is a timetable cell,
            // and its tag selects the action once unit and unitDisplayed are both present.
            if (view == views.modeNameButton) {
                showModePicker(tracker);
            } else if (view == views.lineNameButton || view == views.lineNameSmallButton) {
                openLineChanges(tracker);
            } else if (view == views.stopNameButton) {
                openStops(tracker);
            } else if (view == views.directionNameButton) {
                openDirections(tracker);
            } else if (currentUnit == null) {
                GingerLog.logError("TimetableActivity.onClick mUnit=null");
            } else if (currentUnitDisplayed == null) {
                GingerLog.logError("TimetableActivity.onClick currentUnitDisplayed=null");
            } else if (tag instanceof TimeOfDay) {
                showMinuteDetails((TimeOfDay) tag, currentUnit, currentUnitDisplayed, tracker);
            } else if (tag instanceof Integer) {
                int hour = (int) tag;
                // The timetable is indexed first by the displayed mode's timetableIndex, then by
                // hour.
                byte[] minutes = currentUnit.timetable[currentUnitDisplayed.timetableIndex][hour];
                StringBuilder builder = new StringBuilder();
                for (int m = 0; m < minutes.length; m++) {
                    if (m != 0) {
                        builder.append(", ");
                    }
                    builder.append(minutes[m]);
                }
                ShareUtils.share(this, getString(R.string.shareHour, currentUnit.name,
                        currentUnit.stops[currentUnit.stopIndex], hour, builder.toString()));
            }
        } catch (Exception x) {
            // Errors here are only logged; no dialog is shown.
            GingerLog.logException("TimetableActivity.onClick", x);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

        // request focus on row #2, actual data row
        LinearLayout layout = (LinearLayout) view;
        layout.getChildAt(1).requestFocus(View.FOCUS_RIGHT);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.timetable, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // processed stays true when a handler throws, so the item still counts as handled; unknown
        // ids return false without calling super.
        boolean processed = true;
        try {
            AnalyticsTracker tracker = ((GingerApplication) getApplication()).getAnalytics();
            final int id = item.getItemId();

            if (id == R.id.tActionDays) {
                showModePicker(tracker);
            } else if (id == R.id.tActionLines) {
                openLineChanges(tracker);
            } else if (id == R.id.tActionBackToStart) {
                openStart(tracker);
            } else if (id == R.id.tActionStops) {
                openStops(tracker);
            } else if (id == R.id.tActionChronologic) {
                openChronologic(tracker);
            } else if (id == R.id.tActionRouteFrom) {
                openRouteFinder();
            } else if (id == R.id.tActionSendFeedback) {
                sendFeedback(tracker);
            } else {
                processed = false;
            }
        } catch (Exception x) {
            GingerLog.logException("TimetableActivity.onOptionsItemSelected", x);
        }

        return processed;
    }

    /**
     * Called by the departure updater. A result highlights that departure in the adapter; an error
     * is shown in a dialog.
     */
    private ResultCallback<TimeOfDay> mMinuteCallback = (result, error) -> {
        if (result != null) {
            ((TimetableAdapter) views.departuresList.getAdapter()).setSelected(result);
        } else if (error != null) {
            Dialogs.createErrorDialog(this, error).show();
        }
    };

    private ResultCallback<LiveScheduleResult> mLiveCallback = (result, error) -> onLiveScheduleLoaded(result, error);

    /**
     * Manual refresh of the live bar repeats the request made after loading.
     */
    private View.OnClickListener mRefreshClickListener = view -> reloadLiveSchedule();

    private ResultCallback<UnitOnStop> mStopCallback = (result, error) -> onStopLoaded(result, error);

    private void onStopLoaded(UnitOnStop result, Exception error) throws Exception {
        // Nothing is updated for a closing activity; the progress is hidden only when it is not
        // finishing.
        if (isFinishing()) {
            return;
        }

        ToolbarAdHelper.hideProgress(this);

        if (result != null) {
            GingerApplication application = (GingerApplication) getApplication();
            unit = result;
            // Each successful load adds a history entry, then updateDisplay builds the timetable
            // before the live request is made.
            application.getHistory().add(LineElementModel.fromStop(unit));
            updateDisplay();

            Calendar now = Calendar.getInstance();

            GingerLog.logInfo("onDataReceived start GetLiveScheduleTask");
            // The live schedule is requested for the absolute stop at the current time; its result
            // arrives in onLiveScheduleLoaded.
            new GetLiveScheduleTask(application, unit.absoluteStopIndex, now, mLiveCallback,
                    application.getAnalytics()).executeTask();

        } else if (error != null) {
            Dialogs.createErrorDialog(this, error).show();
        }
    }

    private void onLiveScheduleLoaded(LiveScheduleResult result, Exception error) throws Exception {
        // The label needs unit's name and direction, so a result arriving without loaded data is
        // dropped.
        if (isFinishing() || unit == null) {
            return;
        }

        if (error != null) {
            // An error becomes an exception-type result carrying its message, so failures go
            // through the same formatting as data.
            result = LiveScheduleResult.createException(Calendar.getInstance(),
                    error.getMessage());
        }

        GingerLog.logInfo("onLiveScheduleReceived: " + result);

        DatabaseCore db = ((GingerApplication) getApplication()).getDatabase();
        AppSettings sp = new AppSettings(this);

        // The raw result is combined with the unit name and the direction stop's name; the same
        // low-16-bit index rule applies as for stops.
        LiveScheduleForLineResult lineResult = LiveScheduleForLineResult.fromLiveScheduleResult (
                unit.name, lookupName(db.stops, unit.absoluteDirectionStopIndex & 0xffff,
                        "direction"), result);

        GingerLog.logInfo("onLiveScheduleReceived: (LiveScheduleForLineResult) " + lineResult);

        String text = new LiveScheduleLabelFormatter(this).formatLabel(lineResult);
        // A null label hides the bar; otherwise it is shown with the current theme.
        if (text == null) {
            views.liveScheduleBar.hide();
        } else {
            views.liveScheduleBar.show(text, sp.getTheme().get(), firstLoad);
            firstLoad = false;
        }
    }

    private void showModePicker(AnalyticsTracker tracker) {
        tracker.sendEvent("timetable", "day");

        // which is the chosen index into core.modes. It is stored in the mode provider, and
        // updateDisplay then rebuilds the timetable and the departure updater for that mode.
        Dialogs.createDayChooserDialog(this, core.modes,
                (dialog, which) -> {
                    try {
                        GingerApplication application = (GingerApplication) getApplication();
                        application.getModeProvider().setPosition(which);

                        updateDisplay();

                    } catch (Exception x) {
                        GingerLog.logException("TimetableActivity.updateMode m=" + which, x);
                    }
                }).show();
    }

    private void showMinuteDetails(TimeOfDay minute, UnitOnStop unit, LegendTimetable unitDisplayed,
                                   AnalyticsTracker tracker) {
        DepartureInfoDialog dialog = new DepartureInfoDialog(this);
        // The dialog is shown only when every input needed to fill it is present.
        if (prepareMinuteDetails(dialog, unit, minute, unitDisplayed, tracker)) {
            dialog.show();
        }
    }

    private void openDirections(AnalyticsTracker tracker) {
        tracker.sendEvent("timetable", "direction");

        Intent intent = new Intent(getApplicationContext(), DirectionsActivity.class);
        startActivity(intent);
    }

    private void openStops(AnalyticsTracker tracker) {
        tracker.sendEvent("timetable", "stop");

        Intent intent = new Intent(getApplicationContext(), StopsActivity.class);
        startActivity(intent);
    }

    private void openChronologic(AnalyticsTracker tracker) {
        tracker.sendEvent("timetable", "chronologic");

        Intent intent = new Intent(this, ChronologicScheduleActivity.class);
        startActivity(intent);
    }

    private void openLineChanges(AnalyticsTracker tracker) {
        tracker.sendEvent("timetable", "linechanges");
        Intent intent = new Intent(getApplicationContext(), ChangeLinesActivity.class);
        startActivity(intent);
    }

    private void openStart(AnalyticsTracker tracker) {
        tracker.sendEvent("timetable", "start");

        Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * The current stop is saved as the route start, so StopsToRouteActivity, which is titled from
     * the route start, only asks for the destination.
     */
    private void openRouteFinder() {
        ((GingerApplication) getApplication()).getAnalytics()
                .sendEvent("timetable", "findroute");

        AppSettings sp = new AppSettings(this);

        int absoluteStopId = sp.getSelectedStop().get();
        sp.getRouteStartStop().set(absoluteStopId);
        sp.commitChanges();

        Intent intent = new Intent(getApplicationContext(), StopsToRouteActivity.class);
        startActivity(intent);
    }

    /**
     * With unit null, the message is the diagnostics followed by a fixed note. Otherwise, an
     * out-of-range mode index makes lookupName throw, and the exception reaches the caller's
     * catch.
     */
    private void sendFeedback(AnalyticsTracker tracker) throws Exception {
        tracker.sendEvent("timetable", "email");

        GingerApplication application = (GingerApplication) getApplication();
        DatabaseCore db = application.getDatabase();
        TimetableListener provider = application.getModeProvider();

        String diagnostics = DiagnosticsReport.buildDiagnostics(application);

        String message;
        if (unit == null) {
            message = diagnostics + " Result unavailable";
        } else {
            int modeIndex = provider.getPosition();
            String mode = lookupName(db.modes, modeIndex, "modes");
            String direction = StopIds.formatStopWithName(unit.absoluteDirectionStopIndex,
                    db.stops);
            String stop = StopIds.formatStopWithName(unit.absoluteStopIndex, db.stops);

            message = getString(R.string.sendFeedbackTimetableMessage, diagnostics,
                    unit.name, direction, stop, mode);
        }

        ShareUtils.shareWithSubject(this, getString(R.string.sendFeedbackTitle), message);
    }

    /**
     * The live bar, and with it the refresh button, is hidden in onCreate and shown only by
     * onLiveScheduleLoaded, which returns early while unit is null.
     */
    private void reloadLiveSchedule() {
        GingerApplication application = (GingerApplication) getApplication();
        Calendar now = Calendar.getInstance();

        new GetLiveScheduleTask(application, unit.absoluteStopIndex, now, mLiveCallback,
                application.getAnalytics()).executeTask();
    }


    /**
     * Returns false after logging when the minute, unit or displayed timetable is null. Otherwise
     * it fills the dialog with the stop at unit.stopIndex and the legend names for that hour and
     * minute, sends an analytics event and returns true.
     */
    private boolean prepareMinuteDetails(DepartureInfoDialog dialog, UnitOnStop unit,
                                         TimeOfDay currentMinute, LegendTimetable unitDisplayed,
                                         AnalyticsTracker tracker) {
        if (unit == null) {
            GingerLog.logError("TimetableActivity.OnPrepareMinuteDetails mUnit=null");
            return false;
        }

        if (currentMinute == null) {
            GingerLog.logError("TimetableActivity.OnPrepareMinuteDetails currentMinute=null");
            return false;
        }

        if (unitDisplayed == null) {
            GingerLog.logError("TimetableActivity.OnPrepareMinuteDetails mUnitDisplayed=null");
            return false;
        }

        int hours = currentMinute.getHours();
        int minutes = currentMinute.getMinutes();

        DepartureInfo info = new DepartureInfo(currentMinute, unit.name,
                unit.stops[unit.stopIndex], unitDisplayed.getLegendNames(hours, minutes));
        dialog.showDeparture(info);

        tracker.sendEvent("timetable", "mdetails");

        return true;
    }
}
