/*
 * Payload of a successful schedule response: the stop's Bollard and its departures.
 * LiveScheduleResult.fromScheduleResult needs both, with a non-null bollard symbol, to report a
 * valid result.
 */
package eu.sydeto.data.live;

import java.util.List;

public class ScheduleResultInternal {

    public Bollard bollard;
    public List<LiveDeparture> times;

    public ScheduleResultInternal() {

    }

    public ScheduleResultInternal(Bollard bollard, List<LiveDeparture> times) {
        this.bollard = bollard;
        this.times = times;
    }

    @Override
    public String toString() {
        return "ScheduleResultInternal{" +
                "bollard=" + bollard +
                ", times=" + times +
                '}';
    }
}
