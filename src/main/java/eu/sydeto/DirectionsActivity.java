/*
 * Builds the direction list for the stored unit in onStart and works out, for each direction,
 * where the selected stop sits in it. A click stores the chosen direction, its stop id and that
 * position, then opens the timetable when the position is known and the stop list otherwise.
 * selectedUnit records which unit the list shows, and resetting it to -1 after a click forces a
 * rebuild when the user returns.
 */
package eu.sydeto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import eu.sydeto.util.AppSettings;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.StopIds;
import eu.sydeto.util.ToolbarAdHelper;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.model.DirectionsAdapter;
import eu.sydeto.model.DirectionViewHolder;
import eu.sydeto.ui.Dialogs;

/**
 * Lists the directions of the unit stored in getSelectedUnit. Choosing one opens the timetable at
 * the current stop in that direction or, when the stop is not found exactly once there, the stop
 * list.
 */
public class DirectionsActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * For each direction, the position of the selected stop in that direction's stop list, or -1;
     * null when no stop is selected.
     */
    private int[] selectedStopIndexes;

    /**
     * For each direction, the stop id found at that position, or -1, kept in step with
     * selectedStopIndexes.
     */
    private int[] selectedStops;

    private short selectedUnit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(new AppSettings(this).getTheme().getValue().getThemeRes());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listwithmessage);
        ToolbarAdHelper.setupToolbarWithHome(this);

        // -1 counts as no unit shown, so the first onStart builds the list.
        selectedUnit = -1;
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // The value is narrowed to short. The list is rebuilt when the unit changes or after a
            // click, so the selections follow the stop stored since then.
            short unit = (short) new AppSettings(this).getSelectedUnit().getValue().intValue();
            if (unit != selectedUnit) {
                GingerApplication app = (GingerApplication) getApplication();
                DatabaseCore data = app.getDatabase();
                ToolbarAdHelper.setToolbarTitle(this,
                        getResources().getString(R.string.directionsTitle, data.units[unit]));

                ListView listView = (ListView) findViewById(android.R.id.list);
                listView.setOnItemClickListener(this);
                // Each row of unitStops holds one direction's stop ids, and the same array feeds
                // both the selections and the adapter, so row i matches list position i.
                int [][] unitStops = data.getUnitStopsTracked(unit);
                computeSelections(unitStops);
                listView.setAdapter(new DirectionsAdapter(this, (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE),
                        unitStops, data.stops));
                selectedUnit = unit;
                }
        } catch (Exception ex) {
            GingerLog.logException("DirectionsActivity.onStart", ex);
            Dialogs.createErrorDialog(this, ex).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        GingerApplication gingerApp = (GingerApplication) getApplication();
        gingerApp.trackActivity(this);
    }

    // For each direction, remembers where the current stop occurs and its id;
    // a stop found more than once in a direction counts as not found.
    private void computeSelections(int[][] unitStops) {
        int stopId = new AppSettings(this).getSelectedStop().getValue();
        // -1 means no stop is selected; both arrays are nulled so that a click clears the stored
        // stop.
        if (stopId == -1) {
            selectedStopIndexes = null;
            selectedStops = null;
            return;
        }
        selectedStopIndexes = new int[unitStops.length];
        selectedStops = new int[unitStops.length];
        for (int i = 0; i < unitStops.length; i ++) {
            selectedStopIndexes[i] = -1;
            selectedStops[i] = -1;
            int[] stops = unitStops[i];
            for (int j = 0; j < stops.length; j++) {
                // Both sides are compared through StopIds.getStopIndex, and the id stored is the
                // one from the direction's own list. For example, in a direction {4, 9, 4} where 4
                // matches, j=0 records position 0, then j=2 resets both values to -1 and stops the
                // scan.
                if (StopIds.getStopIndex(stops[j]) == StopIds.getStopIndex(stopId)) {
                    if (selectedStopIndexes[i] != -1) {
                        selectedStopIndexes[i] = -1;
                        selectedStops[i] = -1;
                        break;
                    } else {
                        selectedStopIndexes[i] = j;
                        selectedStops[i] = stops[j];
                    }
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long checkedId) {
        // The row's holder supplies the stop id that is saved as the direction stop.
        DirectionViewHolder holder = (DirectionViewHolder) view.getTag();
        AppSettings settings = new AppSettings(this);
        settings.getSelectedDirection().setValue(position);
        settings.getSelectedDirectionStop().setValue(holder.getStopId());

        int selection;
        // With no selections, or with a position beyond them, the stored stop and its index are
        // cleared.
        if (selectedStopIndexes == null || position >= selectedStopIndexes.length ||
                selectedStops == null || position >= selectedStops.length) {
            selection = -1;
            settings.getSelectedStopIndex().clear();
            settings.getSelectedStop().clear();
        } else {
            selection = selectedStopIndexes[position];
            int stop = selectedStops[position];
            settings.getSelectedStopIndex().setValue(selection);
            settings.getSelectedStop().setValue(stop);
        }
        settings.commitChanges();
        // These resets force the rebuild described in onStart when this screen is shown again.
        selectedStopIndexes = null;
        selectedStops = null;
        selectedUnit = -1;
        if (selection == -1) {
            startActivity(new Intent(getApplicationContext(), StopsActivity.class));
        } else {
            Intent intent = new Intent(getApplicationContext(), TimetableActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing TimetableActivity
            // instead of adding another.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
