package eu.sydeto.task;

import eu.sydeto.data.DatabaseCore;
import eu.sydeto.data.FindRouteResult;
import eu.sydeto.analytics.AnalyticsTracker;

public class FindRouteTask extends BaseTask<Void, Void, FindRouteResult> {

    private DatabaseCore database;
    private FindRouteResult routeRequest;

    /**
     * @param database DatabaseCore loaded that performs search.
     * @param routeRequest Route instance to be searched for.
     * @param callback ResultCallback that should be called after task.
     * @param statsSink AnalyticsTracker to be used by performance timer.
     */
    public FindRouteTask(DatabaseCore database, FindRouteResult routeRequest,
            ResultCallback<FindRouteResult> callback, AnalyticsTracker statsSink) {
        super("FindRouteTask", callback, statsSink);
        this.database = database;
        this.routeRequest = routeRequest;
    }

    @Override
    protected FindRouteResult runTask(Void... params) throws Exception {
        // The cached search result becomes the task result. On failure the callback gets null and
        // the exception.
        return database.findRoutesCached(this.routeRequest);
    }

}
