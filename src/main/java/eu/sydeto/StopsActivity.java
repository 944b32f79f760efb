/*
 * Shows the ordered stops of the unit and direction stored in the settings, and lets the user pick
 * one to open its timetable. onStart compares the stored unit, direction and stop index with the
 * cached mUnitOnStop and, only when they differ or no stop ids are cached, clears the list and
 * starts a UnitOnStopTask. The task reports through mStopCallback to onStopLoaded, which fills the
 * adapter, scrolls to the selected stop, sets the toolbar title and caches the result. onItemClick
 * maps a tapped position through the cached stopIds, saves the choice to the settings and opens
 * TimetableActivity, so it does nothing useful until a load has succeeded.
 */
package eu.sydeto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import eu.sydeto.city.CityConfiguration;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.data.UnitOnStop;
import eu.sydeto.model.StopEntry;
import eu.sydeto.model.StopsAdapter;
import eu.sydeto.model.timing.SegmentTimes;
import eu.sydeto.task.ResultCallback;
import eu.sydeto.task.UnitOnStopTask;
import eu.sydeto.ui.Dialogs;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.ToolbarAdHelper;

public class StopsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Last successfully loaded stop list. It stays null until onStopLoaded finishes, and it serves
     * both as the reload check in onStart and as the position-to-stop-id table in onItemClick.
     */
    private UnitOnStop mUnitOnStop;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so that the views inflated
        // below pick it up.
        setTheme(new AppSettings(this).getTheme().get().getThemeRes());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listwithmessage);
        // Starting from null makes the first onStart always load.
        mUnitOnStop = null;

        mListView = (ListView) findViewById(android.R.id.list);
        mListView.setOnItemClickListener(this);
        // The adapter starts empty; it is cleared in onStart before a reload and filled in
        // onStopLoaded.
        mListView.setAdapter(new StopsAdapter(this));

        ToolbarAdHelper.setupToolbarWithHome(this);
        ToolbarAdHelper.displayAd(this, R.id.lwmAdView);
        ToolbarAdHelper.hideTitle(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            AppSettings sp = new AppSettings(this);
            // The selected unit, direction and stop index come from the settings. The short casts
            // keep only the low 16 bits.
            short unitIndex = (short) sp.getSelectedUnit().get().intValue();
            short directionIndex = (short) sp.getSelectedDirection().get().intValue();
            int stopIndex = sp.getSelectedStopIndex().get();

            // Returning from a screen where only the direction was changed makes directionIndex
            // differ, so the list reloads; returning with the same selection keeps the current
            // list without touching the database.
            if (mUnitOnStop == null || unitIndex != mUnitOnStop.unitIndex ||
                    directionIndex != mUnitOnStop.directionIndex ||
                    stopIndex != mUnitOnStop.stopIndex || mUnitOnStop.stopIds == null) {

                ((StopsAdapter) mListView.getAdapter()).clearStops();

                GingerApplication application = (GingerApplication) getApplication();
                DatabaseCore database = application.getDatabase();

                // A stored index of -1 is loaded as the first stop, index 0.
                if (stopIndex == -1) {
                    stopIndex = 0;
                }

                // The task runs asynchronously and delivers its result to mStopCallback; the
                // progress indicator shown next is hidden in onStopLoaded.
                new UnitOnStopTask(database, unitIndex, directionIndex, stopIndex,
                        5632,
                        mStopCallback, application.getAnalytics()).executeTask();
                ToolbarAdHelper.showProgress(this);
            }
        } catch (Exception x) {
            // A failure while reading the settings or starting the task leaves the list cleared
            // and shows an error dialog.
            GingerLog.logException("StopsActivity.onStart", x);
            Dialogs.createErrorDialog(this, x).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToolbarAdHelper.displayAdIfNeeded(this, R.id.lwmAdView);

        ((GingerApplication) getApplication()).trackActivity(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The position indexes stopIds of the same result that onStopLoaded used to build the
            // list entries.
            if (mUnitOnStop != null && mUnitOnStop.stopIds != null && mUnitOnStop.stopIds.length >= position) {
                int absoluteStopId = mUnitOnStop.stopIds[position];

                AppSettings sp = new AppSettings(this);
                // The position within the direction and the absolute stop id are both committed
                // before TimetableActivity starts, because its onCreate reads getSelectedStopIndex
                // and getSelectedStop.
                sp.getSelectedStopIndex().set(position);
                GingerLog.logWarning("**** setting absoluteStopId to " + absoluteStopId);
                sp.getSelectedStop().set(absoluteStopId);
                sp.commitChanges();

                Intent intent = new Intent(getApplicationContext(), TimetableActivity.class);
                // With CLEAR_TOP, an existing TimetableActivity in the back stack is reused and
                // the activities above it are closed, instead of a new copy being stacked.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (mUnitOnStop == null) {
                GingerLog.logError("StopsActivity.onListItemClick unitOnStop is null");
            } else if (mUnitOnStop.stopIds == null) {
                GingerLog.logError("StopsActivity.onListItemClick unitOnStop.stopIds");
            } else {
                GingerLog.logError("StopsActivity.onListItemClick unitOnStop unitOnStop.stopIds.length < position");
            }
        } catch (Exception x) {
            GingerLog.logException("WelcomeActivity.onItemClick", x);
            Dialogs.createErrorDialog(this, x).show();
        }
    }

    /**
     * Hides the progress first, so it disappears on both success and failure.
     */
    private void onStopLoaded(UnitOnStop result, Exception error) {
        ToolbarAdHelper.hideProgress(this);

        try {
            if (result != null) {
                GingerApplication application = (GingerApplication) getApplication();

                AppSettings sp = new AppSettings(this);
                DatabaseCore mDatabase = application.getDatabase();
                CityConfiguration config = application.getConfiguration();

                SegmentTimes times = new SegmentTimes(config.getPeka());
                int[] pekaTimes = null;

                // Extra times are computed only when the segment data has weights and the Peka-disabled
                // setting is off. The weight is 0.5 with Peka 50% set, otherwise 0.0.
                if (times.hasWeights() && !sp.isPekaDisabled().get()) {
                    try {
                        double weight = sp.isPeka50Percent().get() ? 0.5 : 0.0;
                        pekaTimes = times.computeTimes(result.stopIndex + 1, result.stops, weight);
                    } catch (Exception pex) {
                        GingerLog.logException("StopsActivity.onStart.peka", pex);
                    }
                }

                // pekaTimes may be null here, and the entries are then built without the extra
                // times.
                StopEntry[] entries = StopEntry.fromStops(result, pekaTimes);
                ((StopsAdapter) mListView.getAdapter()).setStops(entries);
                // Scrolls the list so that the stop stored in the settings is visible.
                mListView.setSelection(result.stopIndex);

                // The title uses the last stop of the direction; for stops {"A", "B", "C"} it
                // shows "C" with the unit name.
                String stop = result.stops[result.stops.length - 1];
                String title = getResources().getString(R.string.stopsTitle,
                        mDatabase.units[result.unitIndex], stop);
                ToolbarAdHelper.setToolbarTitle(this, title);

                // The result is cached only after the list and title are built. If they fail, the
                // previous value is kept and the next onStart reloads.
                mUnitOnStop = result;
            }
        } catch (Exception ex) {
            // An exception from building the list replaces the task's error, so at most one error
            // dialog is shown.
            error = ex;
        }

        if (error != null) {
            Dialogs.createErrorDialog(this, error).show();
        }
    }

    private ResultCallback<UnitOnStop> mStopCallback = (result, error) -> onStopLoaded(result, error);
}
