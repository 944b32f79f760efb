/*
 * Builds one TextView per minute for one row of a LegendTimetable. The row's position is mapped
 * through activeIndices to the clock hour. Each view is tagged with a TimeOfDay for that hour and
 * minute. A recycled view whose tag already matches keeps its text and underline, and only its
 * next-departure background is recomputed. TimetableAdapter creates one instance per row, keeps it
 * as a tag and reuses it while isSameRow holds.
 */
package eu.sydeto.model;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import eu.sydeto.R;
import eu.sydeto.city.LegendTimetable;
import eu.sydeto.city.TimeOfDay;
import eu.sydeto.util.TimeFormat;

public class MinuteTimetableAdapter extends BaseAdapter {
    private final LegendTimetable schedule;

    /**
     * This is a row position into schedule.activeIndices, not the clock hour; getTimes receives it
     * unchanged.
     */
    private final int hour;

    private final TimeOfDay nextDeparture;

    private final LayoutInflater inflater;

    private final View.OnClickListener clickListener;

    public MinuteTimetableAdapter(LegendTimetable schedule, int hour, TimeOfDay nextDeparture, LayoutInflater inflater, View.OnClickListener clickListener) {
        super();
        this.schedule = schedule;
        this.hour = hour;
        this.clickListener = clickListener;
        this.nextDeparture = nextDeparture;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return schedule.getTimes(hour).length;
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View reusableView, ViewGroup viewGroup) {
        TextView v = (TextView) reusableView;
        // The clock hour for this row, used in the tag and in the symbol and selection lookups.
        int modelHour = schedule.activeIndices[hour];
        byte modelMinute = schedule.getTimes(hour)[i];
        TimeOfDay tag = null;
        boolean recreate = true;
        if (v == null) {
            v = (TextView) inflater.inflate(R.layout.rowtimetableminute, null);
            v.setOnClickListener(clickListener);
        } else {
            // Assumes a recycled view came from this method and so carries a TimeOfDay tag.
            tag = (TimeOfDay) v.getTag();
            // The text and underline are rebuilt only when the view showed a different hour or
            // minute.
            if (tag.getHours() == modelHour && tag.getMinutes() == modelMinute) recreate = false;
        }
        if (recreate) {
            tag = new TimeOfDay(modelHour, modelMinute);
            v.setText( TimeFormat.formatMinutes(modelMinute) + schedule.getSymbol(modelHour, i) );
            if (schedule.isSelected(modelHour, i)) {
                // The underline flag is set with OR and cleared with AND NOT, so other paint flags
                // survive and a recycled view loses a stale underline.
                v.setPaintFlags( v.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                v.setPaintFlags( v.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }
                v.setTag(tag);
        }
        // This runs even for unchanged views, since the next departure may differ from the one
        // present when the view was bound. equals is called on nextDeparture, so it must be
        // non-null here.
        if (nextDeparture.equals(tag)) {
            v.setBackgroundResource(R.drawable.nextdeparture);
        } else {
            v.setBackgroundResource(0);
        }
        return v;
    }

    /**
     * Works like HourChronologicAdapter.isSameRow, but the schedule is compared by identity. The
     * next-departure hours are checked against the clock hour derived from this adapter's own
     * schedule and row position.
     */
    public boolean isSameRow(int hour, LegendTimetable schedule, TimeOfDay nextDeparture) {
        int modelHour = this.schedule.activeIndices[this.hour];
        boolean bothNextDepartureDifferent = this.nextDeparture != null && nextDeparture != null
                && this.nextDeparture.getHours() != modelHour && nextDeparture.getHours() != modelHour;
        boolean sameLastNextDeparture = this.nextDeparture == nextDeparture || this.nextDeparture != null
                && this.nextDeparture.equals(nextDeparture);
        return this.hour == hour && this.schedule == schedule && (bothNextDepartureDifferent || sameLastNextDeparture);
    }

    /**
     * TimetableAdapter measures this "59*" row to fix the minimum width of every minute cell.
     */
    public static View createSampleView(LayoutInflater inflater) {
        TextView v = (TextView) inflater.inflate(R.layout.rowtimetableminute, null, false);
        v.setText("59*");
        return v;
    }
}
