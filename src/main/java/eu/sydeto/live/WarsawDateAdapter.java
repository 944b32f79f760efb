/*
 * Converts Date values for Gson: reading parses with Gson's DateTypeAdapter and then subtracts the
 * Europe/Warsaw UTC offset in effect at the parsed instant, while writing hands the date to the
 * delegate unchanged and casts its argument to Date.
 */
package eu.sydeto.live;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.DateTypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

/**
 * Reads dates through a delegate adapter and shifts them back by the Europe/Warsaw offset.
 */
public class WarsawDateAdapter extends TypeAdapter {
    private final DateTypeAdapter delegate = new DateTypeAdapter();

    @Override
    public Object read(JsonReader in) throws IOException {
        return readDate(in);
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        writeDate(out, (Date) value);
    }

    public Date readDate(JsonReader in) throws IOException {
        return toWarsawTime(delegate.read(in));
    }

    public void writeDate(JsonWriter out, Date value) throws IOException {
        delegate.write(out, value);
    }

    public static Date toWarsawTime(Date value) {
        final TimeZone warsawTimeZone = TimeZone.getTimeZone("Europe/Warsaw");
        // getOffset includes daylight saving time, so a parsed 12:00 UTC becomes 10:00 UTC when
        // Warsaw is at +2 hours and 11:00 UTC when it is at +1.
        final int offset = warsawTimeZone.getOffset(value.getTime());
        return new Date(value.getTime() - offset);

    }
}
