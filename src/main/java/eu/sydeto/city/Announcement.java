/*
 * Holds one announcement (title, label, timestamp in milliseconds) and renders it as a single text
 * line; formatAll joins many of them, one per line, each line ending in a newline.
 */
package eu.sydeto.city;

import eu.sydeto.util.DateUtils;

import java.util.Calendar;

public class Announcement {
    public String title;
    public String label;
    public long timestamp;

    @Override
    public String toString() {
        StringBuilder result = new StringBuilder(20);
        Calendar cal = DateUtils.fromMillis(timestamp);

        result.append(title);
        result.append(" ");
        // label must not be null; an empty label skips the brackets entirely, so "A" with label
        // "x" gives "A [x]" before the date and with an empty label gives "A ".
        if(label.length() > 0) {
            result.append("[");
            result.append(label);
            result.append("]");
        }

        // The date follows with no space, as day-month-year without zero padding; Calendar.MONTH
        // counts from 0, hence the +1.
        return result
                .append(cal.get(Calendar.DAY_OF_MONTH))
                .append("-")
                .append(cal.get(Calendar.MONTH) + 1)
                .append("-")
                .append(cal.get(Calendar.YEAR))
                .toString();
    }

    public static String formatAll(Announcement[] announcements) {
        StringBuilder result = new StringBuilder();

        for(Announcement announcement : announcements) {
            result.append(announcement);
            result.append("\n");
        }

        return result.toString();
    }
}
