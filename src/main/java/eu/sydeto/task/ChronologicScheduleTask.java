/*
 * Runs inside BaseTask's background step: runTask takes the shared database from the activity's
 * application, queries the schedules for the stop and mode, and wraps them in a Timetable with the
 * unit names and low-floor descriptions.
 */
package eu.sydeto.task;

import android.app.Activity;

import eu.sydeto.GingerApplication;
import eu.sydeto.city.Timetable;
import eu.sydeto.data.ChronologicResultRaw;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.analytics.AnalyticsTracker;

import java.util.TreeMap;

/**
 * Loads the timetable of stopId for the given mode in the background and passes it to the
 * callback.
 */
public class ChronologicScheduleTask extends BaseTask<Void, Void, Timetable> {

	private Activity activity;
	private int stopId;
	private int mode;

	public ChronologicScheduleTask(Activity act, int stopId, int mode, ResultCallback<Timetable> resultCallback, AnalyticsTracker statsSink) {
		super("ChronologicScheduleTask", resultCallback, statsSink);
		this.activity = act;
		this.stopId = stopId;
		this.mode = mode;
	}




	@Override
	protected Timetable runTask(Void... params) throws Exception {
		DatabaseCore db = ((GingerApplication)activity.getApplicationContext()).getDatabase();
		// A fresh, empty legends map is handed to the query, but runTask does not pass it on to
		// the Timetable.
		TreeMap<String, String> legends = new TreeMap<String, String>();
		ChronologicResultRaw result = db.findChronologicSchedulesTracked(stopId, mode, legends);
		return new Timetable(result,stopId, mode, db.units, db.lowFloorDescription);
	}

}
