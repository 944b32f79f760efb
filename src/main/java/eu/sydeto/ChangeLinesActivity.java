/*
 * Loads the lines at the selected stop with an UpdateLinesTask and shows them after header rows,
 * in a list whose tag records which stop it holds. After a configuration change, onStart reuses
 * what was retained: either the still-running task, which gets the new callback, or the saved
 * rows, which are shown directly. Only when neither applies does it start a new task.
 * onStopsLoaded fills the list, and onRetainCustomNonConfigurationInstance hands back either the
 * task or the rows. A click is routed by position to the chronologic schedule, to the route
 * search, or to a LineChangeTask for the tapped line name.
 */
package eu.sydeto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import eu.sydeto.task.LineChangeTask;
import eu.sydeto.task.ResultCallback;
import eu.sydeto.task.TaskCounter;
import eu.sydeto.task.UpdateLinesTask;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.StopIds;
import eu.sydeto.util.ToolbarAdHelper;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.ui.Dialogs;

/**
 * Lists the lines at the stop stored in getSelectedStop. A "find route from" row comes first, and
 * for some stop ids a chronologic-schedule row comes before it.
 */
public class ChangeLinesActivity extends AppCompatActivity {

    /**
     * Set while a load is in flight and cleared in onStopsLoaded, so a non-null value tells
     * onRetainCustomNonConfigurationInstance and onDestroy that a task still holds the callback.
     */
    private UpdateLinesTask stopsLoader;

    /**
     * True when the stop id differs from its stop index; then an extra chronologic row sits at
     * position 0 and every later row moves down by one.
     */
    private boolean showChronologic;

    private AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) ->
            onListItemClick(view, position);

    private ResultCallback<String[]> loadCallback = this:: onStopsLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        setTheme(new AppSettings(this).getTheme().getValue().getThemeRes());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listwithmessage);
        ToolbarAdHelper.setupToolbarWithHome(this);
        ToolbarAdHelper.displayAd(this, R.id.lwmAdView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            int stopId = new AppSettings(this).getSelectedStop().getValue();
            ListView listView = (ListView) findViewById(android.R.id.list);
            listView.setOnItemClickListener(itemClickListener);
            Integer oldIdentifier = (Integer) listView.getTag();
            // Nothing is done when no stop is selected (-1) or when the list already shows this
            // stop. The tag holds the low 16 bits of the stop id and is compared the same way: for
            // example, stop id 0x10005 and tag 5 match, so the list is kept without reloading.
            if ((stopId == -1) || (oldIdentifier != null && oldIdentifier.equals(stopId & 0xFFFF))) {
                return;
            }
            if (oldIdentifier != null) {
                // A different stop was shown before, so its rows are replaced with an empty list
                // until the new data arrives.
                listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1));
            }
            GingerApplication app = (GingerApplication) getApplication();
            DatabaseCore data = app.getDatabase();
            ToolbarAdHelper.setToolbarTitle(this,
                    getResources().getString(R.string.titleChangeLines, StopIds.getStopName(stopId, data.stops)));

            Object savedState = getLastCustomNonConfigurationInstance();
            boolean createdNew = false;
            boolean setAdapter = false;
            if (savedState != null && savedState instanceof UpdateLinesTask) {
                stopsLoader = (UpdateLinesTask) savedState;
                // When setCallback returns true, the reattached task is kept and no new task is
                // started below.
                createdNew = stopsLoader.setCallback(loadCallback);
            } else if (savedState != null && savedState instanceof String[]) {
                listView.setAdapter(new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, (String[]) savedState));
                setAdapter = true;
            }
            // Computed on every start, including when retained rows are shown, because click
            // handling reads it; the retained rows already contain the header items.
            this.showChronologic = StopIds.getStopIndex(stopId) != stopId;
            if (!(createdNew || setAdapter)) {
                // Reached only when no task was reattached and no retained rows were shown;
                // TaskCounter.cancelIssued runs before the new task is created.
                TaskCounter.cancelIssued();
                stopsLoader = new UpdateLinesTask(data, loadCallback, app.getAnalytics());
                stopsLoader.executeTask(stopId);
                ToolbarAdHelper.showProgress(this);
            }
        } catch (Exception e) {
            GingerLog.logException("ChangeLinesActivity.onStart", e);
            Dialogs.createErrorDialog(this, e).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToolbarAdHelper.displayAdIfNeeded(this, R.id.lwmAdView);
        GingerApplication gingerApp = (GingerApplication) getApplication();
        gingerApp.trackActivity(this);
    }

    public void onStopsLoaded(String[] data, Exception exception) {
        ToolbarAdHelper.hideProgress(this);
        // The progress indicator is hidden first, so it stops even when the activity is finishing
        // and the result is dropped.
        if (isFinishing()) {
            return;
        }
        // Clearing the task lets onRetainCustomNonConfigurationInstance retain the list rows
        // instead.
        stopsLoader = null;
        if (data != null) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_list_item_1,
                    addHeaderItems(data));

            ListView lineChanges = (ListView) findViewById(android.R.id.list);
            lineChanges.setAdapter(adapter);
            // The tag marks which stop these rows belong to, and onStart's early-return check
            // reads it back.
            lineChanges.setTag(new AppSettings(this).getSelectedStop().getValue() & 0xFFFF);
        } else if (exception != null) {
            Dialogs.createErrorDialog(this, exception).show();
        }
    }

    /**
     * Builds the displayed rows, with line names starting at offset + 1. For example, data
     * {"A","B"} becomes {chronologic, find route, "A", "B"} (length 4) when showChronologic is
     * set, and {find route, "A", "B"} (length 3) otherwise.
     */
    private String [] addHeaderItems(String[] data) {
        int offset;
        String [] newData;
        if (showChronologic) {
            offset = 1;
            newData = new String[data.length + 2];
            newData[0] = getResources().getString(R.string.chronologic);
        } else {
            offset = 0;
            newData = new String[data.length + 1];
        }
        newData[offset] = getResources().getString(R.string.commandFindRouteFrom);
        System.arraycopy(data, 0, newData, offset + 1, data.length);
        return newData;
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        // A running task is retained in preference to the rows, so it survives the configuration
        // change and reports to the next instance.
        if (stopsLoader != null) {
            return stopsLoader;
        }
        ListView listView = (ListView) findViewById(android.R.id.list);
        ListAdapter rawAdapter = listView.getAdapter();
        // The rows are copied into a plain String array, which onStart recognises and shows
        // without reloading; without an ArrayAdapter, null is retained and onStart loads again.
        if (rawAdapter != null && rawAdapter instanceof ArrayAdapter<?>) {
            @SuppressWarnings("unchecked")
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) rawAdapter;
            int numItems = adapter.getCount();
            String[] stopItems = new String[numItems];
            for (int i = 0; i < numItems; i++) {
                stopItems[i] = adapter.getItem(i);
            }
            return stopItems;
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (stopsLoader != null) {
            // Detaching the callback keeps the task from delivering into this destroyed activity;
            // a retained task receives a new callback in onStart.
            stopsLoader.setCallback(null);
        }
    }

    private void onListItemClick(View v, int position) {
        GingerApplication app = (GingerApplication) getApplication();
        AppSettings settings = new AppSettings(this);
        int stopId = settings.getSelectedStop().getValue();
        // Positions follow the rows built by addHeaderItems: chronologic at 0 when shown, find
        // route at 0 or 1, and line names after that.
        if (position == getChronologicIndex()) {
            app.getAnalytics().sendEvent("changelines", "chronologic");
            startActivity(new Intent(this, ChronologicScheduleActivity.class));
        } else if (position == getFindRoutesIndex()) {
            app.getAnalytics().sendEvent("changelines", "findroutes");
            // The selected stop is stored as the route start and committed before the route
            // activity starts.
            settings.getRouteStartStop().setValue(stopId);
            settings.commitChanges();
            startActivity(new Intent(getApplicationContext(), StopsToRouteActivity.class));
        } else {
            // Line rows use simple_list_item_1, whose view is a TextView, so its text is the line
            // name.
            String lineName = ((TextView) v).getText().toString();
            new LineChangeTask(this, stopId).execute(lineName);
        }
    }

    private int getFindRoutesIndex() {
        return (showChronologic ? 1 : 0);
    }

    // -666 never matches a list position, so the chronologic entry is absent
    private int getChronologicIndex() {
        return (showChronologic ? 0 : -666);
    }
}
