package eu.sydeto.task;

import eu.sydeto.data.DatabaseCore;
import eu.sydeto.data.UnitOnStop;
import eu.sydeto.analytics.AnalyticsTracker;

/**
 * Looks up one unit at one stop in the background. Unit and direction indexes are held as short.
 */
public class UnitOnStopTask extends BaseTask<Void, Void, UnitOnStop> {

    private DatabaseCore database;
    private short unitIndex;
    private short directionIndex;
    private int stopIndex;
    private int detailsMask;

    /**
     * @param database DatabaseCore loaded that performs search.
     * @param callback ResultCallback that should be called after task.
     * @param statsSink AnalyticsTracker to be used by performance timer.
     */
    public UnitOnStopTask(DatabaseCore database, short unitIndex, short directionIndex, int stopIndex, int detailsMask,
            ResultCallback<UnitOnStop> callback, AnalyticsTracker statsSink) {
        // Timings are reported under "GetUnitOnStopTask", not the class name.
        super("GetUnitOnStopTask", callback, statsSink);
        this.database = database;
        this.detailsMask = detailsMask;
        this.unitIndex = unitIndex;
        this.directionIndex = directionIndex;
        this.stopIndex = stopIndex;
    }

    @Override
    protected UnitOnStop runTask(Void... params) throws Exception {
        return this.database.getUnitOnStopTracked(unitIndex, directionIndex, stopIndex, detailsMask, (byte) 0, (byte) 24);
    }

}
