/*
 * Records the request timestamp for the not-available outcome, produced when the schedule response
 * lacks data or no departure matches the requested line.
 */
package eu.sydeto.data.live;

import java.util.Calendar;

public class LiveScheduleResultNotAvailable {

    private final Calendar requestTimestamp;

    public LiveScheduleResultNotAvailable(Calendar requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
    }

    @Override
    public String toString() {
        return "LiveScheduleResultNotAvailable{" +
                "requestTimestamp=" + requestTimestamp +
                '}';
    }
}
