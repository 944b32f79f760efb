/*
 * Chooses a mode index for a date: 2 for Sundays and listed special dates, 1 for Saturdays and 0
 * otherwise. It falls back to 0 when the chosen index is not in the modes array. The special-date
 * list is static and shared by every instance; only the modes array belongs to each instance.
 */
package eu.sydeto.model.mode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ModeRules {

    /**
     * Months are zero-based, as Calendar.MONTH returns them, so 0 is the first month and 11 the
     * last.
     */
    private static List<DateMatcher> specialDates = new ArrayList<DateMatcher>();

    static {
        specialDates.add(new DayMonthMatcher(1, 0));    // 1 January
        specialDates.add(new DayMonthMatcher(6, 0));    // 6 January
        specialDates.add(new DayMonthMatcher(1, 4));    // 1 May
        specialDates.add(new DayMonthMatcher(3, 4));    // 3 May
        specialDates.add(new DayMonthMatcher(15, 7));   // 15 August
        specialDates.add(new DayMonthMatcher(1, 10));   // 1 November
        specialDates.add(new DayMonthMatcher(11, 10));  // 11 November
        specialDates.add(new DayMonthMatcher(25, 11));  // 25 December
        specialDates.add(new DayMonthMatcher(26, 11));  // 26 December
        specialDates.add(new DayMonthYearMatcher(22, 3, 2019)); // 22 April
        specialDates.add(new DayMonthYearMatcher(20, 5, 2019)); // 20 June
        specialDates.add(new DayMonthYearMatcher(13, 3, 2020)); // 13 April
        specialDates.add(new DayMonthYearMatcher(11, 5, 2020)); // 11 June
    }
    private String[] modes;

    public ModeRules(String[] modes) {
        this.modes = modes;
    }

    public int modeFor(Calendar calendar) {
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        int mode;
        // Special dates are checked first, so a listed date that falls on a Saturday still yields
        // 2.
        if (matchesSpecialDate(dayOfMonth,
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.YEAR))
                || dayOfWeek == Calendar.SUNDAY) {
            mode = 2; // Sunday / holiday
        } else if (dayOfWeek == Calendar.SATURDAY) {
            mode = 1; // Saturday
        } else {
            mode = 0; // Working day
        }

        // Example: with two modes, a Sunday gives 2, which is not a valid index, so 0 is returned.
        if (mode >= modes.length) {
            return 0;
        }
        return mode;
    }

    public boolean isValidMode(int mode) {
        // ModeCalculator uses this to reject a mode read from settings that no longer fits the
        // modes array.
        return mode >= 0 && mode < modes.length;
    }

    private boolean matchesSpecialDate(int day, int month, int year) {
        for (int i = 0; i < specialDates.size(); i++) {
            if (specialDates.get(i).matches(day, month, year)) {
                return true;
            }
        }
        return false;
    }
}
