/*
 * Passes the child-header view ids for mode name, stop name and departures to TimetableHolder.
 */
package eu.sydeto.ui;

import android.app.Activity;

import eu.sydeto.R;

public class ChildHeader extends TimetableHolder {
    public ChildHeader(Activity owner, int modeName, int stopName, int departures) {
        super(owner, modeName, stopName, departures);
    }

    public static ChildHeader fromActivity(Activity owner) {
        return new ChildHeader(owner, R.id.chModeName, R.id.chStopName, R.id.chDepartures);
    }
}
