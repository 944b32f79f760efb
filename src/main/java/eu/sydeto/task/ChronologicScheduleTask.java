package eu.sydeto.task;

import android.app.Activity;

import eu.sydeto.GingerApplication;
import eu.sydeto.city.Timetable;
import eu.sydeto.data.ChronologicResultRaw;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.analytics.AnalyticsTracker;

import java.util.TreeMap;

/**
 * Loads the timetable between originId and destinationId in the background and passes it to the
 * callback.
 */
public class ChronologicScheduleTask extends BaseTask<Void, Void, Timetable> {

	private Activity activity;
	private int originId;
	private int destinationId;

	public ChronologicScheduleTask(Activity act, int originId, int destinationId, ResultCallback<Timetable> resultCallback, AnalyticsTracker statsSink) {
		super("ChronologicScheduleTask", resultCallback, statsSink);
		this.activity = act;
		this.originId = originId;
		this.destinationId = destinationId;
	}




	@Override
	protected Timetable runTask(Void... params) throws Exception {
		// The activity is used only to reach the application's shared database.
		DatabaseCore db = ((GingerApplication)activity.getApplicationContext()).getDatabase();
		TreeMap<String, String> parseErrors = new TreeMap<String, String>();
		ChronologicResultRaw result = db.findChronologicSchedulesTracked(originId, destinationId, parseErrors);
		return new Timetable(result,originId, destinationId, db.units, db.lowFloorDescription);
	}

}
