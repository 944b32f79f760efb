/*
 * Builds one clickable TextView per departure in a single hour of a Timetable. Each row shows the
 * minute, the departure's legend symbols and a route badge holding the unit name, and the minute
 * and symbols are underlined for low-floor departures. The departure array is read once in the
 * constructor, and getCount, getView and isSameRow all work from that same reference. getView
 * stores the Departure as the row's tag and gives the row whose time equals nextDeparture the
 * highlight background. isSameRow lets a caller keep an existing adapter when its inputs have not
 * changed, and createSampleView builds one row with fixed content.
 */
package eu.sydeto.model;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import eu.sydeto.R;
import eu.sydeto.city.Departure;
import eu.sydeto.city.Timetable;
import eu.sydeto.city.TimeOfDay;
import eu.sydeto.ui.RouteBadgeDrawable;
import eu.sydeto.ui.ThemeMode;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.TimeFormat;

public class HourChronologicAdapter extends BaseAdapter {
    private final Departure[] departures;
    private final TimeOfDay nextDeparture;
    private final ThemeMode theme;
    private final int hour;
    private final LayoutInflater inflater;
    private final View.OnClickListener clickListener;
    private final String[] unitNames;

    public HourChronologicAdapter(Timetable schedule, int hour, TimeOfDay nextDeparture, ThemeMode theme,
                                  LayoutInflater inflater, View.OnClickListener clickListener) {
        super();
        // The array reference is kept as is, because isSameRow compares it by identity with what
        // the timetable returns later.
        departures = schedule.getDepartures(hour);
        unitNames = schedule.unitNames;
        this.theme = theme;
        this.hour = hour;
        this.nextDeparture = nextDeparture;
        this.inflater = inflater;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return departures.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the boxed position, not the Departure; the departure is only reachable through
        // the row view's tag.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public int getHour() {
        return hour;
    }

    @Override
    public View getView(int i, View reusableView, ViewGroup viewGroup) {
        // Assumes any recycled view was inflated here. The click listener is attached only on
        // inflation because a recycled view already has it.
        TextView view = (TextView) reusableView;
        if (view == null) {
            view = (TextView) inflater.inflate(R.layout.rowchronologicminute, null);
            view.setOnClickListener(clickListener);
        }
        // A position past the array gives a blank, untagged, unhighlighted row and a warning
        // instead of an exception.
        Departure departure = i < departures.length ? departures[i] : null;
        boolean current = false;
        if (departure == null) {
            view.setText("");
            view.setTag(null);
            view.setBackgroundResource(0);
            GingerLog.logWarning("HourChronologicAdapter too high position: hourValue=" + hour + " numberOfDepartures=" + departures.length + " position=" + i);
        } else {
            // departure.unit must be a valid index into unitNames.
            final String unitName = unitNames[departure.unit];
            // A Dark theme gives a dark gray badge with white text; any other theme gives light
            // gray with black text.
            final int backgroundColor = theme.equals(ThemeMode.Dark ) ? Color.DKGRAY : Color.LTGRAY;
            final int textColor = theme.equals(ThemeMode.Dark ) ? Color.WHITE : Color.BLACK;
            final RouteBadgeDrawable icon = new RouteBadgeDrawable.Builder()
                    .setMode(2)
                    .setBackgroundColor(backgroundColor)
                    .setTextColor(textColor)
                    .setText(unitName)
                    .build();

            final int minute = departure.time.getMinutes();
            final String symbol = departure.legendSymbols;
            final String textOfMinute = TimeFormat.formatMinutes(minute);
            final CharSequence textWithBadge = TextUtils.concat(textOfMinute, symbol, icon.toSpannable());
            SpannableString finalText = new SpannableString(textWithBadge);
            if (departure.lowFloor) {
                // The underline stops before the badge. For example, with minute text "07" and
                // symbol "W", it covers offsets 0 to 3.
                finalText.setSpan(new UnderlineSpan(), 0, textOfMinute.length() + symbol.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
            view.setText(finalText, TextView.BufferType.SPANNABLE);
            view.setTag(departure);
            // With no next departure (null) no row is marked.
            if (departure.time.equals(nextDeparture)) {
                view.setBackgroundResource(R.drawable.nextdeparture);
                current = true;
            } else {
                // The background is reset because a recycled view may still carry the highlight
                // from an earlier binding.
                view.setBackgroundResource(0);
            }
            GingerLog.logDebug("HourChronologicAdapter hourValue=" + hour + " numberOfDepartures=" + " minute=" + minute + " nextDeparture=" + current);
        }
        return view;

    }

    /**
     * Returns true only for the same hour and the same departures array. The next departure must
     * also be unchanged, or the old and new ones must both be non-null and fall outside this hour.
     * Example: for hour 8, a change from 10:05 to 11:00 still counts as the same row, because no
     * minute in hour 8 changes its highlight. A change from 8:05 to 8:20 does not. If either value
     * is null, only an unchanged value matches.
     */
    public boolean isSameRow(int hour, Timetable schedule, TimeOfDay nextDeparture) {
        boolean bothNextDepartureDifferent = this.nextDeparture != null && nextDeparture != null
                && this.nextDeparture.getHours() != getHour() && nextDeparture.getHours() != getHour();
        // && binds tighter than ||, so equals runs only when the references differ and the stored
        // value is non-null.
        boolean sameLastNextDeparture = this.nextDeparture == nextDeparture || this.nextDeparture != null
                && this.nextDeparture.equals(nextDeparture);
        return getHour() == hour && this.departures == schedule.getDepartures(hour)
                && (bothNextDepartureDifferent || sameLastNextDeparture);
    }

    /**
     * Uses minute "59", symbol "W" and badge "33", with no theme colors, no click listener and no
     * tag.
     */
    public static View createSampleView(LayoutInflater inflater) {
        final TextView v = (TextView) inflater.inflate(R.layout.rowchronologicminute, null);

        final RouteBadgeDrawable icon = new RouteBadgeDrawable.Builder()
                .setMode(2)
                .setText("33")
                .build();

        final String textOfMinute = "59";
        final String symbol = "W";
        final CharSequence textWithBadge = TextUtils.concat(textOfMinute, symbol, icon.toSpannable());
        final SpannableString text = new SpannableString(textWithBadge);
        v.setText(text, TextView.BufferType.SPANNABLE);
        return v;
    }

}
