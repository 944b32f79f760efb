package eu.sydeto.live;

import eu.sydeto.data.live.ScheduleResult;

import java.util.Calendar;

/**
 * fetchSchedule may throw DataLoadException, which GetLiveScheduleTask maps to a disabled result.
 */
public interface ScheduleSource {

    /**
     * Returns schedule times for a given date and bollard code.
     */
    ScheduleResult fetchSchedule(Calendar calendar, String bollardId) throws Exception;

    /**
     * Indicates whether live times are supported and the client should call {@link #fetchSchedule}.
     */
    boolean isEnabled();

}
