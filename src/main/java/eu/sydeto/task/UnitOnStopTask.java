package eu.sydeto.task;

import eu.sydeto.data.DatabaseCore;
import eu.sydeto.data.UnitOnStop;
import eu.sydeto.analytics.AnalyticsTracker;

/**
 * Looks up one unit at one stop in the background. Line and stop indexes are held as short.
 */
public class UnitOnStopTask extends BaseTask<Void, Void, UnitOnStop> {

    private DatabaseCore database;
    private short lineIndex;
    private short stopIndex;
    private int unitIndex;
    private int dateIndex;

    /**
     * @param database DatabaseCore loaded that performs search.
     * @param callback ResultCallback that should be called after task.
     * @param statsSink AnalyticsTracker to be used by performance timer.
     */
    public UnitOnStopTask(DatabaseCore database, short lineIndex, short stopIndex, int unitIndex, int dateIndex,
            ResultCallback<UnitOnStop> callback, AnalyticsTracker statsSink) {
        // Timings are reported under "GetUnitOnStopTask", not the class name.
        super("GetUnitOnStopTask", callback, statsSink);
        this.database = database;
        this.dateIndex = dateIndex;
        this.lineIndex = lineIndex;
        this.stopIndex = stopIndex;
        this.unitIndex = unitIndex;
    }

    @Override
    protected UnitOnStop runTask(Void... params) throws Exception {
        return this.database.getUnitOnStopTracked(lineIndex, stopIndex, unitIndex, dateIndex, (byte) 0, (byte) 24);
    }

}
