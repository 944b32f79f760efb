/*
 * Looks up the lines for one stop through DatabaseCore as a background task, and lets its result
 * callback be swapped while the task is marked running.
 */
package eu.sydeto.task;

import eu.sydeto.data.DatabaseCore;
import eu.sydeto.analytics.AnalyticsTracker;

public class UpdateLinesTask extends BaseTask<Integer, Void, String[]> {

    private DatabaseCore database;

    public UpdateLinesTask(DatabaseCore database, ResultCallback<String[]> callback, AnalyticsTracker stats) {
        super("UpdateLinesTask", callback, stats);
        this.database = database;
        running = true;
    }

    /**
     * Replaces the callback only while running is true; a false return tells the caller its
     * callback was not installed.
     */
    public boolean setCallback(ResultCallback<String[]> callback) {
        if (running) {
            this.callback = callback;
            return true;
        }
        return false;
    }

    @Override
    protected String[] runTask(Integer... params) throws Exception {
        int stopId = params[0];
        return database.findLinesForStopTracked(stopId);
    }

}
