/*
 * Produces the live departure result for one stop and date. runTask asks the application's
 * schedule source whether it is enabled; if so, it maps the stop id to a bollard code, fetches the
 * schedule and wraps it with the date, otherwise it returns a disabled result. A DataLoadException
 * from any of these steps also yields a disabled result, while every other exception is rethrown
 * to BaseTask.
 */
package eu.sydeto.live;

import eu.sydeto.GingerApplication;
import eu.sydeto.data.live.LiveScheduleResult;
import eu.sydeto.data.live.ScheduleResult;
import eu.sydeto.task.BaseTask;
import eu.sydeto.task.ResultCallback;
import eu.sydeto.analytics.AnalyticsTracker;
import eu.sydeto.exception.DataLoadException;

import java.util.Calendar;

public class GetLiveScheduleTask extends BaseTask<Void, Void, LiveScheduleResult> {

    private GingerApplication application;
    private int stopId;
    private Calendar date;

    public GetLiveScheduleTask(GingerApplication application, int stopId, Calendar date, ResultCallback<LiveScheduleResult> callback, AnalyticsTracker stats) {
        super("GetLifeScheduleTask", callback, stats);
        this.application = application;
        this.stopId = stopId;
        this.date = date;
    }

    @Override
    protected LiveScheduleResult runTask(Void... params) throws Exception {
        try {
            if (application.getScheduleSource().isEnabled()) {
                String bollardId = application.getStopBollardTranslator().getBollard(stopId);
                ScheduleResult schedule = application.getScheduleSource().fetchSchedule(date, bollardId);
                return LiveScheduleResult.fromScheduleResult(date, schedule);
            } else {
                return LiveScheduleResult.createDisabled(date);
            }
        } catch (Exception e) {
            if (e instanceof DataLoadException) {
                return LiveScheduleResult.createDisabled(date);
            }
            throw e;
        }
    }
}
