package eu.sydeto.live;

import com.a.a.g;
import com.a.a.k;
import com.a.a.o;
import com.a.a.s;

import java.io.IOException;
import java.util.Date;
import java.util.TimeZone;

/**
 * Reads dates through a delegate adapter and shifts them back by the Europe/Warsaw offset.
 */
public class WarsawDateAdapter extends g {
    private final s delegate = new s();

    @Override
    public Object a(k in) throws IOException {
        return readDate(in);
    }

    @Override
    public void a(o out, Object value) throws IOException {
        writeDate(out, (Date) value);
    }

    public Date readDate(k in) throws IOException {
        return toWarsawTime(delegate.b(in));
    }

    /**
     * Writes the date unshifted; only reading applies the Warsaw offset.
     */
    public void writeDate(o out, Date value) throws IOException {
        delegate.a(out, value);
    }

    /**
     * The offset is taken at the unshifted instant: in summer it is 7,200,000 ms, so 12:00 UTC
     * becomes 10:00 UTC.
     */
    public static Date toWarsawTime(Date value) {
        final TimeZone warsawTimeZone = TimeZone.getTimeZone("Europe/Warsaw");
        final int offset = warsawTimeZone.getOffset(value.getTime());
        return new Date(value.getTime() - offset);

    }
}
