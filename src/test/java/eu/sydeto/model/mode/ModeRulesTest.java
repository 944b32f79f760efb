/*
 * ModeRules takes the list of mode names, and modeFor maps a calendar day to an index into that
 * list. With three modes, weekdays give 0, Saturdays 1, and Sundays and holidays 2. Holidays
 * include fixed dates, such as November 1 and December 25, as well as dates bound to one year,
 * such as Easter Monday.
 */
package eu.sydeto.model.mode;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;

public class ModeRulesTest {
    private final ModeRules three = new ModeRules(new String[]{"Weekdays", "Saturdays", "Sundays"});

    private static Calendar day(int year, int month, int day) {
        // The month is a zero-based Calendar constant, and the time is fixed at 12:00.
        return new GregorianCalendar(year, month, day, 12, 0);
    }

    @Test
    public void picksWeekdaySaturdayAndSundayOrHoliday() {
        assertEquals(0, three.modeFor(day(2026, Calendar.DECEMBER, 17)));   // Thursday
        assertEquals(1, three.modeFor(day(2026, Calendar.DECEMBER, 19)));   // Saturday
        assertEquals(2, three.modeFor(day(2026, Calendar.DECEMBER, 20)));   // Sunday
        // A holiday that falls on a Saturday takes the Sunday mode, not the Saturday one.
        assertEquals(2, three.modeFor(day(2025, Calendar.NOVEMBER, 1)));    // holiday on a Saturday
        assertEquals(2, three.modeFor(day(2026, Calendar.DECEMBER, 25)));   // Christmas, a Friday
    }

    @Test
    public void yearBoundHolidaysMatchOnlyTheirYear() {
        // April 22 is Easter Monday only in 2019, so the same date in 2024, a Monday, is expected
        // to be a plain weekday.
        assertEquals(2, three.modeFor(day(2019, Calendar.APRIL, 22)));   // Easter Monday
        assertEquals(0, three.modeFor(day(2019, Calendar.APRIL, 2)));    // a Tuesday
        assertEquals(0, three.modeFor(day(2024, Calendar.APRIL, 22)));
    }

    @Test
    public void fewerModesFallBackToTheFirst() {
        // With only two modes a Sunday gives 0, not 1.
        assertEquals(0, new ModeRules(new String[]{"Weekdays", "Weekends"}).modeFor(day(2026, Calendar.DECEMBER, 20)));
    }
}
