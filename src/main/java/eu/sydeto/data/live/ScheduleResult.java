/*
 * Top-level shape of a live schedule response; success holds the payload and may be null, which
 * fromScheduleResult treats as not available.
 */
package eu.sydeto.data.live;

public class ScheduleResult {

    public ScheduleResultInternal success;

    public ScheduleResult() {
    }

    public ScheduleResult(ScheduleResultInternal success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "ScheduleResult{" +
                "success=" + success +
                '}';
    }
}
