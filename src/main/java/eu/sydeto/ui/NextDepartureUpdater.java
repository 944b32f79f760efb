/*
 * Keeps a timetable's next departure current. The constructor looks it up and posts itself to a
 * Handler timed for that departure, and each run recomputes it, reports it through the callback
 * and posts again. The chain goes on until cancel removes the pending post; if run throws, the
 * exception is logged and nothing further is posted.
 */
package eu.sydeto.ui;

import android.os.Handler;
import android.text.format.DateUtils;

import eu.sydeto.city.TimeLookup;
import eu.sydeto.city.TimeOfDay;
import eu.sydeto.task.ResultCallback;
import eu.sydeto.util.GingerLog;

import java.util.Calendar;

public class NextDepartureUpdater implements Runnable {
	
	// === Fields ====================================================================================

	private TimeLookup timetable;
	private Handler handler;
	private ResultCallback<TimeOfDay> callback;
	private TimeOfDay nextDeparture;

	// === Static Methods ============================================================================

	public static NextDepartureUpdater create(TimeLookup timetable, ResultCallback<TimeOfDay> callback){
		return new NextDepartureUpdater(timetable, callback);
	}

	// === Constructors ==============================================================================

	private NextDepartureUpdater(TimeLookup timetable, ResultCallback<TimeOfDay> callback){
		this.timetable = timetable;
		// The no-argument Handler binds to the constructing thread's Looper, so that thread must
		// have one, and every run and callback happens on it.
		handler = new Handler();
		this.callback = callback;
		nextDeparture = this.timetable.nextTime(TimeOfDay.now());
		scheduleNextUpdate();
	}

	// === Public Methods ============================================================================

	public TimeOfDay getNextDeparture(){
		return nextDeparture;
	}

	public void cancel(){
		handler.removeCallbacks(this);
	}

	// === Runnable Implementation ===================================================================

	@Override
	public void run(){
		try{
			TimeOfDay currentTime = TimeOfDay.now();
			this.nextDeparture = this.timetable.nextTime(currentTime);
			GingerLog.logDebug("ChronologicNextDepartureUpdater.run nextDeparture=" + this.nextDeparture);
			// The second callback argument is always null here.
			callback.onResult(nextDeparture, null);
			scheduleNextUpdate();
		} catch (Exception e) {
			GingerLog.logException("ChronologicNextDepartureUpdater.run", e);
		}
	}

	// === Private Methods ===========================================================================

	private void scheduleNextUpdate(){
		long delay;
		// Recomputed on every post, so each wait targets the departure found by the latest lookup.
		if(nextDeparture != null){
			Calendar calendar = Calendar.getInstance();
			delay = nextDeparture.millisUntilTime(calendar);
			GingerLog.logDebug("ChronologicNextDepartureUpdater.postDelay delay=" + delay);
		} else {
			/* No upcoming departure: check again in one hour. */
			delay = DateUtils.HOUR_IN_MILLIS;
		}
		handler.postDelayed(this, delay);
	}
}
