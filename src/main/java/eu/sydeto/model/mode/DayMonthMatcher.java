/*
 * Matches a fixed day and month in every year and ignores the year argument. ModeRules passes
 * months as Calendar.MONTH gives them.
 */
package eu.sydeto.model.mode;

public class DayMonthMatcher implements DateMatcher {

    private final int day;
    private final int month;

    DayMonthMatcher(int day, int month) {
        this.day = day;
        this.month = month;
    }

    @Override
    public boolean matches(int day, int month, int year) {
        return this.day == day && this.month == month;
    }

    @Override
    public String toString() {
        return "DayMonthMatcher{" +
                "day=" + day +
                ", month=" + month +
                '}';
    }
}
