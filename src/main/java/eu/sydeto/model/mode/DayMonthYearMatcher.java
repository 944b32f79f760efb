/*
 * Matches one exact calendar day: the day, month and year must all equal the stored values.
 */
package eu.sydeto.model.mode;

public class DayMonthYearMatcher implements DateMatcher {

    private int day;
    private int month;
    private int year;

    /**
     * Package-private, so instances are created inside this package, as ModeRules does.
     */
    DayMonthYearMatcher(int day, int month, int year) {
        this.day = day;
        this.month = month;
        this.year = year;
    }

    @Override
    public boolean matches(int day, int month, int year) {
        return this.day == day && this.month == month && this.year == year;
    }

    @Override
    public String toString() {
        return "DayMonthYearMatcher{" +
                "day=" + day +
                ", month=" + month +
                ", year=" + year +
                '}';
    }
}
