/*
 * Looks up and keeps the views of a detailed timetable screen. The base class finds the mode, stop
 * and departures views, and this subclass adds the two line name buttons, the description, the
 * direction button and the live schedule bar. Every id is resolved once in the constructor, so the
 * activity's layout must already be set when a holder is built.
 */
package eu.sydeto.ui;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import eu.sydeto.R;

public class DetailedTimetableHolder extends TimetableHolder {

	// === Fields ===========================================================================

	public final Button lineNameButton;
	public final Button lineNameSmallButton;
	public final TextView descriptionView;
	public final Button directionNameButton;
	public final LiveScheduleStatusBar liveScheduleBar;

	// === Static Methods ===================================================================

	public static DetailedTimetableHolder create(Activity activity) {
		// The arguments must follow the constructor's parameter order, because every id is an int
		// and a swap would only show up as a wrong view or a failed cast.
		return new DetailedTimetableHolder(activity, R.id.ttModeName, R.id.ttStopName,
				R.id.ttDirectionName, R.id.ttDepartures, R.id.ttLineName, R.id.ttLineNameSmall, R.id.ttDescription,
				R.id.ttLifeSchedule);
	}

	// === Constructors =====================================================================

	public DetailedTimetableHolder(Activity activity, int modeNameId, int stopNameId,
			int directionNameId, int departuresId, int lineNameId,
			int lineNameSmallId, int descriptionId, int liveScheduleId) {
		super(activity, modeNameId, stopNameId, departuresId);
		this.lineNameButton = (Button) activity.findViewById(lineNameId);
		this.lineNameSmallButton = (Button) activity.findViewById(lineNameSmallId);
		this.descriptionView = (TextView) activity.findViewById(descriptionId);
		this.directionNameButton = (Button) activity.findViewById(directionNameId);
		this.liveScheduleBar = (LiveScheduleStatusBar) activity.findViewById(liveScheduleId);
	}

}
