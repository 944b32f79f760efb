/*
 * Represents a time of day as hours and minutes packed into one int, with conversions to and from
 * milliseconds since midnight and helpers that wrap around midnight. isAfter compares in a service
 * day that runs from 5:00 to 4:59, while the millisecond helpers wrap at 24:00.
 */
package eu.sydeto.city;

import eu.sydeto.util.DateUtils;

import java.util.Calendar;

public class TimeOfDay {
    private final int packed;

    public TimeOfDay(int hours, int minutes) {
        // Minutes take the low 6 bits and hours the bits above, so minutes must be 0 to 63; 7:05
        // packs to 7*64+5 = 453.
        packed = (hours << 6) | minutes;
    }

    public static TimeOfDay now() {
        Calendar calendar = DateUtils.now();

        return new TimeOfDay(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public static TimeOfDay of(int hour, int minute) {
        return new TimeOfDay(hour, minute);
    }

    public static TimeOfDay fromMillis(long timeInMillis) {
        // Does not wrap at 24 hours: 90 minutes gives 1:30, but 25 hours gives hour 25. Only
        // plusMillis folds its sum back below one day before calling this.
        long totalMinutes = timeInMillis / 60000;
        int hours = (int)totalMinutes / 60;
        int minutes = (int)totalMinutes - hours * 60;

        return TimeOfDay.of(hours, minutes);
    }

    public int getHours() {
        return packed >> 6;
    }

    public int getMinutes() {
        return packed & 63;
    }

    public String format() {
        int minutes = packed & 63;
        return (packed >> 6) + (minutes < 10 ? " : 0" : " : ") + minutes;
    }

    // times before 5:00 are treated as belonging to the previous service day
    public boolean isAfter(TimeOfDay other) {
        // 320 is 5:00 packed, and adding 24<<6 (1536) pushes earlier times past 23:59. Example:
        // 1:00 packs to 64, becomes 1600, and 1600 >= 1472 (23:00), so 1:00 counts as after 23:00.
        // Equal times also return true.
        int after = packed < 320 ? packed + (24 << 6) : packed;
        int before = other.packed < 320 ? other.packed + (24 << 6) : other.packed;
        return after >= before;
    }

    public boolean isWithinHours(TimeOfDay nextTime, int hours) {
        // millisUntil measures from nextTime forward to this, so the result is true when this lies
        // strictly between 0 and hours after nextTime: this 10:00, nextTime 9:00, hours 2 gives
        // 3600000, inside the range; swapping them gives 82800000, outside. Equal times give 0, so
        // false.
        long millisBetween = millisUntil(nextTime.toMillis());
        return millisBetween > 0 && millisBetween < hours * 60 * 60 * 1000;
    }

    public TimeOfDay differenceTo(TimeOfDay subtractedTime) {
        // Minute difference, wrapped into one day: 1:10 minus 23:50 is 70 - 1430 = -1360, plus
        // 1440 gives 80, returned as 1:20.
        int minutes = getHours() * 60 + getMinutes() - subtractedTime.getHours() * 60 - subtractedTime.getMinutes();
        if(minutes < 0)
            minutes += 60 * 24;
        int hour = minutes / 60;
        minutes -= hour * 60;

        return new TimeOfDay(hour, minutes);
    }

    public boolean isSameOrWithinHours(TimeOfDay otherTime, int hoursAfter) {
        // Adds the equal case that isWithinHours rejects, since it requires a gap above zero.
        return this.packed == otherTime.packed || isWithinHours(otherTime, hoursAfter);
    }

    public long millisUntil(long pivotMillis) {
        long result = toMillis() - pivotMillis;
        if(result >= 0)
            return result;

        // A negative difference means the time comes on the next day, so one day is added: 6:00
        // measured from 23:00 gives -61200000 + 86400000 = 25200000, seven hours.
        return 24 * 60 * 60 * 1000 + result;
    }

    public long millisUntilTime(Calendar now) {
        // Converts now to milliseconds since midnight at second resolution, so 8:00 measured from
        // 7:59:30 gives 30000.
        return millisUntil((now.get(Calendar.HOUR_OF_DAY) * 60 * 60 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND)) * 1000);
    }

    /**
     * Subtracts a day when the sum reaches midnight, so 23:30 plus 60 minutes gives 0:30.
     */
    public TimeOfDay plusMillis(long timeoutMs) {
        long millis = toMillis() + timeoutMs;
        // A single subtraction, so the sum must stay below two days.
        if(millis >= 24 * 60 * 60*1000)
            millis -= 24 * 60 * 60*1000;

        return fromMillis(millis);
    }

    public int toMinutes() {
        return getHours() * 60 + getMinutes();
    }

    public int toMillis() {
        // The largest value, 23:59, is 86340000, well within int range.
        return toMinutes() * 60 * 1000;
    }

    @Override
    public boolean equals(Object o) {
        TimeOfDay other = (TimeOfDay)o;
        // Equal exactly when the packed hour and minute match, consistent with hashCode returning
        // packed.
        return other != null && other.packed == packed;
    }

    @Override
    public int hashCode() {
        return packed;
    }

    @Override
    public String toString() {
        return format();
    }
}
