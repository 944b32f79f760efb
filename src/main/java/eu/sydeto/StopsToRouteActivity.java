/*
 * Lets the user pick the destination of a route search, titled with the start stop already stored.
 * The chosen stop is committed as the route end stop, and FindRouteActivity is then opened with
 * CLEAR_TOP, so an instance already in the back stack is reused.
 */
package eu.sydeto;

import android.content.Intent;

import eu.sydeto.util.AppSettings;

public class StopsToRouteActivity extends SearchableStopsActivity {
    @Override
    protected String getListTitle() throws Exception {
        AppSettings sp = new AppSettings(this);
        int firstStop = sp.getRouteStartStop().get();

        return getString(R.string.stopsToRouteTitle,
                ((GingerApplication) getApplication()).getDatabase().stops[firstStop & 0xffff]);
    }

    @Override
    protected void onStopSelected(int stopId) throws Exception {
        AppSettings sp = new AppSettings(this);
        sp.getRouteEndStop().set(stopId);
        sp.commitChanges();

        Intent intent = new Intent(getApplicationContext(), FindRouteActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
