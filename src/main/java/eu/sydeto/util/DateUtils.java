/*
 * Calendar and Date helpers that work in the device's default time zone through
 * Calendar.getInstance. Day comparisons go through daysBetween, which moves both dates to midnight
 * and converts the millisecond difference to whole days. exceedsGap compares an hour gap against a
 * threshold taken from the hourGroups table.
 */
package eu.sydeto.util;

import java.lang.reflect.UndeclaredThrowableException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DateUtils {

    /**
     * Indexed by hour of day from 0 to 23; hourGroup returns the entry for a date's hour.
     */
    private static int[] hourGroups = new int[]{4, 5, 6, 7, 8, 9, 10, 1, 1, 1, 2, 3, 4, 5, 6, 1, 2, 3, 4, 1, 1, 2, 2, 3};

    public static Calendar now() {
        return Calendar.getInstance();
    }

    public static Calendar fromMillis(long millis) {
        Calendar cal = now();
        cal.setTimeInMillis(millis);
        return cal;
    }

    public static Calendar toCalendar(Date date) {
        Calendar cal = now();
        cal.setTime(date);
        return cal;
    }

    public static String formatDateTime(Date date) {
        if (date == null) {
            return null;
        }
        // The pattern gives day-month-year, two spaces, then 24-hour time; a new formatter per
        // call keeps the non-thread-safe SimpleDateFormat unshared.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy  HH:mm:ss", Locale.US);
        return sdf.format(date);
    }

    public static String formatCalendar(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        // Calendar.MONTH is zero-based, hence the +1; the fields are not zero-padded.
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + (1 + calendar.get(Calendar.MONTH)) + "/" + calendar.get(Calendar.YEAR);
    }

    public static int hourGroup(Date date) {
        int hour = toCalendar(date).get(Calendar.HOUR_OF_DAY);
        if (hour < 0 || hour > 23) {
            throw new UndeclaredThrowableException(new Exception("Received invalid hour " + hour));
        }
        return hourGroups[hour];
    }

    public static boolean exceedsGap(Date a, Date b, int maxGroup) {
        if (a == null || b == null) {
            return true;
        }
        // Whole hours from b to a, truncated; a before b gives zero or a negative gap, which never
        // exceeds the limit.
        long hourGap = (TimeUnit.MILLISECONDS.toHours(a.getTime() - b.getTime()
        ));
        // Example: a at 08:30 and b five hours earlier give hourGap 5, hourGroups[8] is 1, and
        // with maxGroup 3 the limit is 3, so the gap exceeds it.
        int maxAllowedGap = Math.max(DateUtils.hourGroup(a), maxGroup);
        return hourGap > maxAllowedGap;
    }

    public static boolean isSameDay(Date a, Date b) {
        if (a == null && b == null) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return DateUtils.daysBetween(a, b) == 0;
    }

    public static boolean isFuture(Date a) {
        if (a == null) {
            return false;
        } else {
            // Only a date on the next calendar day gives 1, so today and any later day return
            // false.
            return DateUtils.daysBetween(new Date(), a) == 1;
        }
    }

    public static boolean isAfter(Date a, Date b) {
        if (a == null || b == null) {
            return false;
        } else {
            // True when b falls on a later calendar day than a.
            return DateUtils.daysBetween(a, b) > 0;
        }
    }

    public static int daysBetween(Date a, Date b) {
        Date d1 = startOfDay(a);
        Date d2 = startOfDay(b);
        long diffInMillis = d2.getTime() - d1.getTime();
        return (int) TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS);
    }

    public static Date startOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

}
