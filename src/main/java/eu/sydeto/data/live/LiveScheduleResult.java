/*
 * Wraps the outcome of one live schedule request for a stop as one of four alternatives: disabled,
 * not available, exception, or valid with the stop's bollard symbol and departure list. The public
 * constructor accepts any combination, while each static factory sets exactly one.
 * fromScheduleResult turns a parsed ScheduleResult into either a valid or a not-available outcome,
 * and LiveScheduleForLineResult later narrows a valid outcome to one line.
 */
package eu.sydeto.data.live;

import java.util.Calendar;
import java.util.List;

public class LiveScheduleResult {

    private final LiveScheduleResultDisabled disabled;
    private final LiveScheduleResultNotAvailable notAvailable;
    private final LiveScheduleResultException exception;
    private final LiveScheduleResultValid valid;


    public LiveScheduleResult(LiveScheduleResultDisabled disabled, LiveScheduleResultNotAvailable notAvailable, LiveScheduleResultException exception, LiveScheduleResultValid valid) {
        this.disabled = disabled;
        this.notAvailable = notAvailable;
        this.exception = exception;
        this.valid = valid;
    }

    public LiveScheduleResultDisabled tryGetDisabled() {
        return disabled;
    }

    public LiveScheduleResultException tryGetException() {
        return exception;
    }

    public LiveScheduleResultNotAvailable tryGetNotAvailable() {
        return notAvailable;
    }

    public LiveScheduleResultValid tryGetValid() {
        return valid;
    }

    static public LiveScheduleResult createDisabled(Calendar requestTimestamp) {
        return new LiveScheduleResult(new LiveScheduleResultDisabled(requestTimestamp), null, null, null);
    }

    static public LiveScheduleResult createNotAvailable(Calendar requestTimestamp) {
        return new LiveScheduleResult(null, new LiveScheduleResultNotAvailable(requestTimestamp), null, null);
    }

    static public LiveScheduleResult createException(Calendar requestTimestamp, String exception) {
        return new LiveScheduleResult(null, null, new LiveScheduleResultException(requestTimestamp, exception), null);
    }

    static public LiveScheduleResult createValid(Calendar requestTimestamp, String bollard, List<LiveDeparture> departures) {
        return new LiveScheduleResult(null, null, null, new LiveScheduleResultValid(requestTimestamp, bollard, departures));
    }

    /**
     * A valid result needs every link non-null: scheduleResult, success, times, bollard and
     * bollard.symbol. Any missing piece gives not available. An empty times list still counts as
     * valid, since only null is checked.
     */
    static public LiveScheduleResult fromScheduleResult(Calendar requestTimestamp, ScheduleResult scheduleResult) {

        List<LiveDeparture> departures = null;
        String bollard = null;

        if (scheduleResult != null && scheduleResult.success != null && scheduleResult.success.times != null && scheduleResult.success.bollard != null && scheduleResult.success.bollard.symbol != null) {
            // The list is stored as-is in LiveScheduleResultValid, so it is the same list object
            // as success.times.
            departures = scheduleResult.success.times;
            bollard = scheduleResult.success.bollard.symbol;
        }

        // departures and bollard are set together, so a non-null departures here also means
        // bollard is non-null.
        if (departures == null)
            return LiveScheduleResult.createNotAvailable(requestTimestamp);

        return LiveScheduleResult.createValid(requestTimestamp, bollard, departures);
    }
}
