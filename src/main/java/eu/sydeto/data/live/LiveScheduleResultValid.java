/*
 * Holds a successful stop-wide live schedule: request timestamp, bollard symbol and the full
 * departure list, later filtered to a single line by
 * LiveScheduleForLineResult.fromLiveScheduleResult.
 */
package eu.sydeto.data.live;

import java.util.Calendar;
import java.util.List;

public class LiveScheduleResultValid {

    private final Calendar requestTimestamp;
    private final String bollard;

    /**
     * The list taken from ScheduleResultInternal.times without copying; it may be empty, and
     * getDepartures returns that same list object.
     */
    private final List<LiveDeparture> departures;

    public LiveScheduleResultValid(Calendar requestTimestamp, String bollard, List<LiveDeparture> departures) {
        this.requestTimestamp = requestTimestamp;
        this.bollard = bollard;
        this.departures = departures;
    }

    public Calendar getRequestTimestamp() {
        return requestTimestamp;
    }

    public String getBollard() {
        return bollard;
    }

    public List<LiveDeparture> getDepartures() {
        return departures;
    }

    @Override
    public String toString() {
        return "LiveScheduleResultValid{" +
                "requestTimestamp=" + requestTimestamp +
                ", bollard='" + bollard + '\'' +
                ", departures=" + departures +
                '}';
    }
}
