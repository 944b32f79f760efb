package eu.sydeto.util;

import java.util.Locale;

public class TimeFormat {

    /**
     * Two digits, so 7 gives "07".
     */
    public static String formatMinutes(int minutes) {
        return String.format(Locale.US, "%02d", minutes);
    }

    /**
     * A price in hundredths, so 130 gives "1.30".
     */
    public static String formatPrice(int price) {
        return String.format(Locale.US, "%d.%02d", price / 100, price % 100);
    }
}
