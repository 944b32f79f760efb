/*
 * Shows the chronologic departure schedule of the selected stop for one mode and highlights the
 * next departure. onCreate fills the header and, through updateMode, starts a
 * ChronologicScheduleTask that reports to onResult; choosing another mode from the dialog or the
 * menu calls updateMode again. onResult keeps the timetable, replaces the NextDepartureUpdater,
 * marks the next departure, scrolls to its hour and adds the schedule to history. The updater is
 * run in onResume and cancelled in onPause, and it reports each new next departure through
 * markNextDeparture. Tapping a departure opens a detail dialog built from the stored timetable.
 */
package eu.sydeto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import eu.sydeto.task.ChronologicScheduleTask;
import eu.sydeto.task.ResultCallback;
import eu.sydeto.task.TaskCounter;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.StopIds;
import eu.sydeto.util.ToolbarAdHelper;
import eu.sydeto.city.Departure;
import eu.sydeto.city.StopRef;
import eu.sydeto.city.TimeOfDay;
import eu.sydeto.city.Timetable;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.model.history.ChronologicElementModel;
import eu.sydeto.model.TimetableListener;
import eu.sydeto.model.ChronologicAdapter;
import eu.sydeto.ui.ChildHeader;
import eu.sydeto.ui.DepartureInfo;
import eu.sydeto.ui.DepartureInfoDialog;
import eu.sydeto.ui.Dialogs;
import eu.sydeto.ui.NextDepartureUpdater;

public class ChronologicScheduleActivity extends AppCompatActivity implements View.OnClickListener,
        ResultCallback<Timetable> {

    /**
     * Null until the first result arrives, so startUpdates and stopUpdates do nothing before then.
     */
    private NextDepartureUpdater updater;

    /**
     * The last delivered timetable; prepareMinuteDetails reads its legend descriptions.
     */
    private Timetable schedule;

    /**
     * Taken from the tapped view's tag; null until a departure is tapped.
     */
    private Departure selectedElement;

    /**
     * Records the kind of the last click, which is written to the log when details are requested
     * with no departure selected.
     */
    private String lastAction = null;

    private ChildHeader binding;

    /**
     * Passed to each new updater; only the time is used, and the exception argument is ignored.
     */
    private ResultCallback<TimeOfDay> nextDepartureCallback = (h, e) -> markNextDeparture(h);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppSettings uiSettings = new AppSettings(this);
        // The theme is applied before super.onCreate so the layout inflates with it.
        setTheme(uiSettings.getTheme().getValue().getThemeRes());
        super.onCreate(savedInstanceState);
        int stopId = uiSettings.getSelectedStop().getValue();
        setContentView(R.layout.chronologic);
        try {
            ToolbarAdHelper.setupToolbarWithHome(this);
            ToolbarAdHelper.hideTitle(this);
            GingerApplication application = (GingerApplication) getApplication();
            DatabaseCore data = application.getDatabase();
            // With storeMode false, the stored mode position is read and the load starts before
            // binding is assigned; onResult returns early while binding is still null.
            int mode = updateMode(false, 0);
            binding = ChildHeader.fromActivity(this);
            // The low 16 bits of the stop id index the stop-name table: for example, stop id
            // 0x10005 reads data.stops[5].
            binding.stopNameButton.setText(data.stops[stopId & 0xFFFF]);
            binding.stopNameButton.setOnClickListener(this);
            binding.modeNameButton.setOnClickListener(this);
            binding.modeNameButton.setText(data.modes[mode]);
            // The adapter starts without data; onResult fills it.
            binding.departuresList.setAdapter(new ChronologicAdapter(this));
            ToolbarAdHelper.displayAd(this, R.id.cAdView);
        } catch (Exception e) {
            GingerLog.logException("ChronologicScheduleActivity.onCreate", e);
            Dialogs.createErrorDialog(this, e).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // stopName stays empty if reading the stop fails, and trackStop still receives it.
        String stopName = "";
        GingerApplication app = (GingerApplication) getApplication();
        try {
            DatabaseCore data = app.getDatabase();
            int stopId = new AppSettings(this).getSelectedStop().getValue();
            stopName = data.stops[stopId & 0xFFFF];
            // Restarts the next-departure updates cancelled in onPause; before the first result
            // there is no updater, so nothing happens.
            startUpdates();
        } catch (Exception e) {
            GingerLog.logException("ChronologicScheduleActivity.onStart", e);
        }
        ToolbarAdHelper.displayAdIfNeeded(this, R.id.cAdView);
        app.trackStop(this, stopName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopUpdates();
    }

    private void startUpdates() {
        if (updater != null) {
            updater.run();
        }
    }

    private void stopUpdates() {
        if (updater != null) {
            updater.cancel();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.chronologic, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true only for the three handled items; an exception is logged and leaves the
        // result false.
        boolean supported = false;
        try {
            int id = item.getItemId();
            if (id == R.id.cActionDays) {
                showModeDialog();
                supported = true;
            } else if (id == R.id.cActionBackToStart) {
                goToWelcome();
                supported = true;
            } else if (id == R.id.cActionRouteFrom) {
                goToStopsToRoute();
                supported = true;
            }
        } catch (Exception e) {
            GingerLog.logException("ChronologicScheduleActivity.onOptionsItemSelected", e);
        }
        return supported;
    }

    /**
     * With storeMode true, mode is stored as the new position; otherwise the stored position
     * replaces mode. Earlier tasks are cancelled and a new schedule task is issued either way. If
     * anything throws, mode is returned unchanged.
     */
    public int updateMode(boolean storeMode, int mode) {
        try {
            GingerApplication app = (GingerApplication) getApplication();
            TimetableListener provider = app.getModeProvider();
            if (storeMode) {
                provider.setPosition(mode);
            } else {
                mode = provider.getPosition();
            }
            TaskCounter.cancelIssued();
            int stopId = new AppSettings(this).getSelectedStop().getValue();
            ChronologicScheduleTask task = new ChronologicScheduleTask(this, stopId, mode, this, app.getAnalytics());
            task.executeTask();
            // The progress indicator stays visible until onResult hides it.
            ToolbarAdHelper.showProgress(this);
        } catch (Exception e) {
            GingerLog.logException("ChronologicScheduleActivity.updateMode", e);
        }
        return mode;
    }

    @Override
    public void onClick(View v) {
        try {
            GingerApplication app = (GingerApplication) getApplication();
            Object obj = v.getTag();
            // The mode button is matched by identity first; any other view counts as a departure
            // only when its tag is a Departure.
            if (v == binding.modeNameButton) {
                lastAction = "days";
                showModeDialog();
            } else if (obj instanceof Departure) {
                lastAction = "chrono";
                selectedElement = (Departure) obj;
                showMinuteDetails();
                app.getAnalytics().sendEvent("chronologic", "mdetails");
            } else {
                lastAction = "different";
            }
        } catch (Exception e) {
            GingerLog.logException("ChronologicScheduleActivity.onClick", e);
        }
    }

    private void showModeDialog() throws Exception {
        GingerApplication app = (GingerApplication) getApplication();
        DatabaseCore data = app.getDatabase();
        // The chooser reports the chosen index m, which updateMode stores as the new position
        // before loading it.
        Dialogs.createDayChooserDialog(this, data.modes, (d, m) -> {
            try {
                updateMode(true, m);
            } catch (Exception e) {
                GingerLog.logException("TimetableActivity.updateMode m=" + m, e);
            }
        }).show();
    }

    private void showMinuteDetails() throws Exception {
        DepartureInfoDialog minuteDetails = new DepartureInfoDialog(this);
        // The dialog is shown only when prepareMinuteDetails was able to fill it.
        if (prepareMinuteDetails(minuteDetails)) {
            minuteDetails.show();
        }
    }

    private boolean prepareMinuteDetails(DepartureInfoDialog dialog) throws Exception {
        if (selectedElement == null) {
            // The log tag ends with the last click kind, for example "_chrono", to show which path
            // reached here.
            GingerLog.logError("ChronologicScheduleActivity.OnPrepareMinuteDetails_" + lastAction);
            return false;
        } else {
            GingerApplication app = (GingerApplication) getApplication();
            DatabaseCore data = app.getDatabase();
            int stopId = new AppSettings(this).getSelectedStop().getValue();
            // Destination stop references are resolved to names through the stop table, and the
            // unit name is looked up in data.units by the departure's unit index.
            String [] destinationNames =
                    StopRef.resolveNames(selectedElement.destinations, data.stops);
            dialog.showDeparture(new DepartureInfo(selectedElement,
                    data.units[selectedElement.unit],
                    StopIds.getStopName(stopId, data.stops),
                    destinationNames,
                    schedule.getLegendDescriptions(selectedElement)));
            return true;
        }
    }

    @Override
    public void onResult(Timetable result, Exception exception) throws Exception {
        ToolbarAdHelper.hideProgress(this);
        if (this.binding == null) {
            return;
        }
        if (result != null) {
            GingerApplication application = (GingerApplication) getApplication();
            DatabaseCore data = application.getDatabase();
            binding.modeNameButton.setText(data.modes[result.modeIndex]);
            this.schedule = result;
            // The old updater is cancelled before it is replaced, so only one updater calls
            // nextDepartureCallback.
            stopUpdates();
            this.updater = NextDepartureUpdater.create(result, nextDepartureCallback);
            ChronologicAdapter adapter = (ChronologicAdapter) binding.departuresList.getAdapter();
            // The next departure is taken from the new updater, so marking and scrolling use the
            // same time; when there is no next departure, the list is not scrolled.
            TimeOfDay nextElement = updater.getNextDeparture();
            adapter.setData(schedule, nextElement);
            if (nextElement != null) {
                // indexOfHour turns the hour of the next departure into a list position; for a
                // departure at 14:05, the list scrolls to the position it gives for hour 14.
                binding.departuresList.setSelection(result.indexOfHour(nextElement.getHours()));
            }
            // Each successful load adds a history entry built from the timetable.
            application.getHistory().add(ChronologicElementModel.fromTimetable(result));
        } else if (exception != null) {
            Dialogs.createErrorDialog(this, exception).show();
        }
    }

    private void markNextDeparture(TimeOfDay nextTime) {
        // A null time leaves the current mark unchanged.
        if (nextTime != null) {
            ChronologicAdapter adapter = (ChronologicAdapter) binding.departuresList.getAdapter();
            adapter.setNextDeparture(nextTime);
        }

    }

    private void goToWelcome() {
        Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing welcome screen instead
        // of opening a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void goToStopsToRoute() {
        AppSettings settings = new AppSettings(this);
        int stopId = settings.getSelectedStop().getValue();
        // The selected stop is stored as the route start and committed before StopsToRouteActivity
        // starts.
        settings.getRouteStartStop().setValue(stopId);
        settings.commitChanges();
        startActivity(new Intent(getApplicationContext(), StopsToRouteActivity.class));
    }
}
