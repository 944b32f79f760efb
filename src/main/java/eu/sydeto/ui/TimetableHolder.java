/*
 * Looks up a timetable screen's mode button, stop button and departures list by id once, so
 * callers reach them through final fields instead of repeated lookups.
 */
package eu.sydeto.ui;

import android.app.Activity;
import android.widget.Button;
import android.widget.ListView;

public class TimetableHolder {

	// === Fields ===========================================================================

	public final Button modeNameButton;
	public final Button stopNameButton;
	public final ListView departuresList;

	// === Constructors =====================================================================

	public TimetableHolder(Activity activity, int modeNameId, int stopNameId, int departuresId) {
		this.modeNameButton = (Button) activity.findViewById(modeNameId);
		this.stopNameButton = (Button) activity.findViewById(stopNameId);
		this.departuresList = (ListView) activity.findViewById(departuresId);
	}

}
