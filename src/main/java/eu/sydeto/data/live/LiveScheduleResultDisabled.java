/*
 * Records only the request timestamp for the disabled outcome of LiveScheduleResult and
 * LiveScheduleForLineResult; it has no getter, so the timestamp appears only through toString.
 */
package eu.sydeto.data.live;

import java.util.Calendar;

public class LiveScheduleResultDisabled {

    private final Calendar requestTimestamp;

    public LiveScheduleResultDisabled(Calendar requestTimestamp) {
        this.requestTimestamp = requestTimestamp;
    }

    @Override
    public String toString() {
        return "LiveScheduleResultDisabled{" +
                "requestTimestamp=" + requestTimestamp +
                '}';
    }

}
