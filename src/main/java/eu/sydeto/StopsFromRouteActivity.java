/*
 * Lets the user pick the starting stop of a route search. The title names the stored destination,
 * or is the plain all-stops title while none is stored. A selected stop is saved as the route
 * start. Then either destination picking opens, when no end stop exists yet, or route finding
 * opens directly.
 */
package eu.sydeto;

import android.content.Intent;

import eu.sydeto.util.AppSettings;

public class StopsFromRouteActivity extends SearchableStopsActivity {
    @Override
    protected String getListTitle() throws Exception {
        AppSettings sp = new AppSettings(this);
        int lastStop = sp.getRouteEndStop().get();
        // -1: no destination is chosen yet, so the list is titled as the plain stop list.
        if (lastStop == -1)
            return getString(R.string.titleAllStops);

        return getString(R.string.stopsFromRouteTitle,
                ((GingerApplication) getApplication()).getDatabase().stops[lastStop & 0xffff]);
    }

    @Override
    protected void onStopSelected(int stopId) throws Exception {
        AppSettings sp = new AppSettings(this);
        sp.getRouteStartStop().set(stopId);
        int lastStop = sp.getRouteEndStop().get();
        sp.commitChanges();

        Intent intent;

        if (lastStop == -1) {
            intent = new Intent(getApplicationContext(), StopsToRouteActivity.class);
        } else {
            intent = new Intent(getApplicationContext(), FindRouteActivity.class);
            // CLEAR_TOP reuses an existing FindRouteActivity in the back stack instead of stacking
            // another.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        startActivity(intent);
    }
}
