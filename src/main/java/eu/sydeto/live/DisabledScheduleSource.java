package eu.sydeto.live;

import eu.sydeto.data.live.ScheduleResult;
import eu.sydeto.exception.DataLoadException;

import java.util.Calendar;

/** A dummy source that fails to load data and tells that live times are not supported. */
public class DisabledScheduleSource implements ScheduleSource {

    @Override
    public ScheduleResult fetchSchedule(Calendar calendar, String bollardId) throws Exception {
        // Throwing DataLoadException makes GetLiveScheduleTask fall back to a disabled result even
        // if isEnabled is not checked.
        throw new DataLoadException();
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
