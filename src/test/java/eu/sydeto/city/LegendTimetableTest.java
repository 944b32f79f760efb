package eu.sydeto.city;

import org.junit.Test;

import eu.sydeto.data.UnitOnStop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LegendTimetableTest {
    /**
     * The selected legend; departures that carry it are flagged by isSelected.
     */
    private static final String LOW_FLOOR = "Low floor (niskopodłogowy)";

    /** One mode: 5:10 plain, 5:40 to the depot, 22:05 low floor via the depot. */
    private static LegendTimetable timetable() {
        UnitOnStop unit = new UnitOnStop();
        unit.legends = new String[]{"To the depot", LOW_FLOOR, "`0`1"};
        unit.timetable = new byte[1][24][];
        unit.legendIndices = new byte[1][24][];
        // Minutes and legend indices are parallel arrays per mode and hour; hours left null have
        // no departures.
        unit.timetable[0][5] = new byte[]{10, 40};
        // As the assertions show, index 0 gives no symbol, index 1 gives the first legend, and
        // index 3 at 22:05 resolves to both legend names.
        unit.legendIndices[0][5] = new byte[]{0, 1};
        unit.timetable[0][22] = new byte[]{5};
        unit.legendIndices[0][22] = new byte[]{3};
        return new LegendTimetable(unit, new String[]{"To the depot", LOW_FLOOR}, LOW_FLOOR, 0);
    }

    @Test
    public void giveSymbolsToLegendsAndFlagTheSelectedOne() {
        LegendTimetable timetable = timetable();

        // Only hours 5 and 22 have departures.
        assertArrayEquals(new int[]{5, 22}, timetable.activeIndices);
        assertEquals("", timetable.getSymbol(5, 0));
        assertEquals("#", timetable.getSymbol(5, 1));
        assertFalse(timetable.isSelected(5, 1));
        assertEquals("#", timetable.getSymbol(22, 0));
        assertTrue(timetable.isSelected(22, 0));
        assertArrayEquals(new String[]{"To the depot", LOW_FLOOR}, timetable.getLegendNames(22, 5));
    }

    private static int hhmm(TimeOfDay time) {
        return time.getHours() * 100 + time.getMinutes();
    }

    @Test
    public void findsTheNextDepartureAcrossMidnight() {
        LegendTimetable timetable = timetable();

        // A departure at exactly the asked 5:10 is skipped, so the next one is 5:40. From 6:00 it
        // is 22:05, and from 23:00 nothing is left, so the search wraps to 5:10.
        assertEquals(540, hhmm(timetable.nextTime(new TimeOfDay(5, 10))));
        assertEquals(2205, hhmm(timetable.nextTime(new TimeOfDay(6, 0))));
        assertEquals(510, hhmm(timetable.nextTime(new TimeOfDay(23, 0))));
    }
}
