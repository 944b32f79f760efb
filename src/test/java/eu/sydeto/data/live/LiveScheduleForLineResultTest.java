package eu.sydeto.data.live;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class LiveScheduleForLineResultTest {
    private final Calendar now = Calendar.getInstance();
    /**
     * Only the order of these two instants matters: first, one second after the epoch, comes
     * before second, at two seconds.
     */
    private final Date first = new Date(1000), second = new Date(2000);

    private LiveScheduleForLineResult forLine2(LiveDeparture... departures) {
        ScheduleResult served = new ScheduleResult(new ScheduleResultInternal(new Bollard("KAP01"), Arrays.asList(departures)));
        return LiveScheduleForLineResult.fromLiveScheduleResult("2", "Ogrody", LiveScheduleResult.fromScheduleResult(now, served));
    }

    @Test
    public void takesTheFirstDepartureOfTheLineAndNamesADifferentDirection() {
        LiveScheduleResultForLineValid same = forLine2(new LiveDeparture(true, "Górczyn", "9", first),
                new LiveDeparture(true, "OGRODY", "2", second)).tryGetValid();
        assertEquals(second, same.getEarliestDeparture());
        assertNull(same.getDirectionStop());

        LiveScheduleResultForLineValid other = forLine2(new LiveDeparture(true, "Rondo Rataje", "2", first),
                new LiveDeparture(true, "Ogrody", "2", second)).tryGetValid();
        assertEquals(first, other.getEarliestDeparture());
        assertEquals("Rondo Rataje", other.getDirectionStop());
    }

    @Test
    public void noDepartureOfTheLineOrNoAnswerIsNotAvailable() {
        assertNotNull(forLine2(new LiveDeparture(true, "Ogrody", "9", first)).tryGetNotAvailable());
        // A ScheduleResult built with no arguments is also expected to be not available.
        assertNotNull(LiveScheduleForLineResult.fromLiveScheduleResult("2", "Ogrody",
                LiveScheduleResult.fromScheduleResult(now, new ScheduleResult())).tryGetNotAvailable());
        // A failed lookup, here with the message timeout, stays an exception result.
        assertNotNull(LiveScheduleForLineResult.fromLiveScheduleResult("2", "Ogrody",
                LiveScheduleResult.createException(now, "timeout")).tryGetException());
    }
}
