/*
 * Carries one entry of a live schedule: line name, direction text, departure time and a realTime
 * flag. LiveScheduleForLineResult.fromLiveScheduleResult compares line with exact equals and
 * direction only after TextNormalizer.normalize on both sides.
 */
package eu.sydeto.data.live;

import java.util.Date;

public class LiveDeparture {

    public boolean realTime;
    public String direction;
    public String line;

    public Date departure;

    public LiveDeparture() {

    }

    public LiveDeparture(boolean realTime, String direction, String line, Date departure) {
        this.realTime = realTime;
        this.direction = direction;
        this.line = line;
        this.departure = departure;
    }

    @Override
    public String toString() {
        return "LiveDeparture{" +
                "realTime=" + realTime +
                ", direction='" + direction + '\'' +
                ", line='" + line + '\'' +
                ", departure=" + departure +
                '}';
    }
}
