/*
 * Holds the per-line valid outcome built by LiveScheduleForLineResult: request timestamp, bollard
 * symbol, and the departure time picked for the requested line.
 */
package eu.sydeto.data.live;

import java.util.Calendar;
import java.util.Date;

public class LiveScheduleResultForLineValid {

    private final Calendar requestTimestamp;
    private final String bollard;
    /**
     * The first departure of the line in list order, which is not necessarily the smallest time in
     * the list.
     */
    private final Date earliestDeparture;

    /**
     * Null when the live direction matched the requested one after normalization; otherwise the
     * live feed's own direction text for the departure picked, so a non-null value signals a
     * direction mismatch.
     */
    private final String directionStop;

    public LiveScheduleResultForLineValid(Calendar requestTimestamp, String bollard, Date earliestDeparture, String directionStop) {
        this.requestTimestamp = requestTimestamp;
        this.bollard = bollard;
        this.earliestDeparture = earliestDeparture;
        this.directionStop = directionStop;
    }

    public Calendar getRequestTimestamp() {
        return requestTimestamp;
    }

    public String getBollard() {
        return bollard;
    }

    public Date getEarliestDeparture() {
        return earliestDeparture;
    }

    public String getDirectionStop() {
        return directionStop;
    }

    @Override
    public String toString() {
        return "LiveScheduleResultForLineValid{" +
                "requestTimestamp=" + requestTimestamp +
                ", bollard='" + bollard + '\'' +
                ", earliestDeparture=" + earliestDeparture +
                ", directionStop='" + directionStop + '\'' +
                '}';
    }
}
