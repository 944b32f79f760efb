package eu.sydeto.task;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import eu.sydeto.DirectionsActivity;
import eu.sydeto.GingerApplication;
import eu.sydeto.TimetableActivity;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.StopIds;
import eu.sydeto.util.StringArrays;

/**
 * Looks up the stops of the line given as first parameter at the searched stop
 * and opens either the timetable or the directions screen.
 */
public class LineChangeTask extends AsyncTask<String,Void,Void> {

	private Activity m_activity;
	private int m_lineIndex = -1;
	private int m_searchedStop;
	private int m_directionIndex = -1;
	private boolean m_foundBefore = false;
	private boolean m_found = false;
	private int m_stopIndex;
	private int m_unitStop;
	private int m_directionStop;
	private int taskId;

	public LineChangeTask(Activity activity, int searchedStop) {
		m_activity = activity;
		m_searchedStop= searchedStop;
		// This class does not extend BaseTask, so it checks cancellation by hand in both phases.
		taskId = TaskCounter.nextTaskId();
	}

	/**
	 * Simple computation performed on dataset to be called in background.
	 * Results should be delivered into class property with onPostExecute
	 * accessing it.
	 */
	@Override
	protected Void doInBackground(String... lines) {
		try {
			TaskCounter.checkNotCancelled(taskId);
			DatabaseCore db = ((GingerApplication)m_activity.getApplication()).getDatabase();
			// The result is -1 when the name is not in db.units; onPostExecute then opens
			// DirectionsActivity.
			m_lineIndex = StringArrays.indexOfIdentity(db.units, lines[0]);
			int mask = StopIds.getIndexMask(m_searchedStop);
			if (m_lineIndex != -1) {
				// Each inner array is scanned in full, and its last element is kept as m_directionStop.
				int[][] line = db.getUnitStopsTracked( (short) m_lineIndex);
				for (int i = 0; i < line.length; i++) {
					for (int j = 0; j < line[i].length; j++) {
						// The last match in scan order wins. m_found turns true once a second
						// match is seen: one match opens the timetable, two or more open the
						// directions screen.
						if ((line[i][j] & mask) == m_searchedStop) {
							m_directionIndex = i;
							m_directionStop = line[i][line[i].length-1];
							m_stopIndex = j;
							m_unitStop = line[i][j];
							m_found = m_foundBefore;
							m_foundBefore = true;
						}
					}
	 			}
			} else {
				GingerLog.logError("Not found index for line " + lines[0]);
			}
		} catch (Exception e) {
			// If the lookup fails before m_lineIndex is set, it stays -1 and DirectionsActivity
			// opens.
			GingerLog.logException("LineChangeTask.doInBackground", e);
		}
		return null;
	}

	/**
	 * Opens screen depending on whether information has been found or not.
	 * This part is running in main thread.
	 */
	@Override
	protected void onPostExecute(Void void1) {
		try {
			if (m_activity == null) {
				throw new Exception("LineChangeTask.onPostExecute.m_activity=null");
			}
			TaskCounter.checkNotCancelled(taskId);
	   		Intent intent = null;
			AppSettings appSettings = new AppSettings(m_activity);

	   		// With no line, no matching stop or several matches, only the line index is stored.
	   		// With a single match, all five values are stored for TimetableActivity.
	   		if (m_found || !m_foundBefore) {
	   		    intent = new Intent(m_activity, DirectionsActivity.class);
				appSettings.getSelectedUnit().set(Integer.valueOf(m_lineIndex));
	   		} else if (m_foundBefore) {
	   			intent = new Intent(m_activity, TimetableActivity.class);
	   			appSettings.getSelectedUnit().set(Integer.valueOf(m_lineIndex));
	   			appSettings.getSelectedStopIndex().set(Integer.valueOf(m_stopIndex));
	   			appSettings.getSelectedStop().set(Integer.valueOf(m_unitStop));
	   			appSettings.getSelectedDirection().set(Integer.valueOf(m_directionIndex));
	   			appSettings.getSelectedDirectionStop().set(Integer.valueOf(m_directionStop));
	   		}
			// The values are committed before the activity starts, so they are stored by the time
			// it opens.
			appSettings.commitChanges();
	   		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	   		m_activity.startActivity(intent);
		} catch (Exception e) {
			GingerLog.logException("LineChangeTask.onPostExecute", e);
		}
	}
}
