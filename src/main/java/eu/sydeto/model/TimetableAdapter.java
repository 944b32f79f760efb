/*
 * A list adapter with one row per active hour of a LegendTimetable. HourLabelFactory binds each
 * row, and the row's second child is a FlexboxLayout filled with minute views from a
 * MinuteTimetableAdapter. That inner adapter is kept as the flexbox tag. While its isSameRow holds
 * for the current schedule and selection, the existing minute views stay untouched. setSchedule
 * and setSelected change the state and notify the list so rows rebind. Every minute cell gets the
 * width measured once from a sample view.
 */
package eu.sydeto.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import eu.sydeto.R;
import eu.sydeto.TimetableActivity;
import eu.sydeto.city.LegendTimetable;
import eu.sydeto.city.TimeOfDay;
import eu.sydeto.ui.ViewMeasurer;
import eu.sydeto.util.GingerLog;

public class TimetableAdapter extends BaseAdapter {

    /**
     * The activity is also passed as the click listener of every minute view.
     */
    private TimetableActivity activity;
    private LayoutInflater inflater;

    private LegendTimetable schedule;

    private HourLabelFactory rowFactory;

    private TimeOfDay selected;

    private int minWidth;

    public TimetableAdapter(TimetableActivity activity) {
        super();
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rowFactory = new HourLabelFactory(R.layout.rowtimetable, this.activity, inflater);
        final View sampleMinuteView = MinuteTimetableAdapter.createSampleView(inflater);
        // Measured from the sample "59*" view so all minute cells share one minimum width.
        this.minWidth = ViewMeasurer.measureWidth(sampleMinuteView, this.activity);
    }

    @Override
    public View getView(int i, View reusableView, ViewGroup viewGroup) {
        if (schedule == null || schedule.activeIndices.length <= i) {
            GingerLog.logError("Requested invalid element in TimetableAdapter. " +
                    (schedule == null ? "mData is null." : "NotEmptyHoursIndex has " +
                            schedule.activeIndices.length + " elements. Requested: " + i +"."));
            return null;
        }
        // Maps the list position to the clock hour for the hour label.
        int hour = schedule.activeIndices[i];
        LinearLayout view = rowFactory.bindHour(hour, (LinearLayout) reusableView);
        // Assumes the row layout puts the flexbox at child index 1.
        FlexboxLayout flexbox = (FlexboxLayout) view.getChildAt(1);
        flexbox.setFlexWrap(FlexWrap.WRAP);

        boolean recreateRow = true;

        MinuteTimetableAdapter current = (MinuteTimetableAdapter)flexbox.getTag();
        // The position i is passed as the hour argument, matching the inner adapter's field, which
        // also holds a row position.
        if (current != null && current.isSameRow(i, schedule, selected)) {
            recreateRow = false;
        }
        if (recreateRow) {
            MinuteTimetableAdapter innerAdapter =
                    new MinuteTimetableAdapter(schedule, i, selected, inflater, activity);
            flexbox.setTag(innerAdapter);
            flexbox.removeAllViews();
            for (int j = 0, c = innerAdapter.getCount(); j < c; ++j) {
                // Each minute view is created fresh, after all old ones are removed, so
                // MinuteTimetableAdapter's tag-based reuse does not apply here.
                View innerView = innerAdapter.getView(j, null, null);
                innerView.setMinimumWidth(minWidth);
                flexbox.addView(innerView);
            }
        }

        return view;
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
    public int getCount() {
        // The count comes from activeCount, while getView guards against the length of
        // activeIndices.
        return schedule == null ? 0 : schedule.activeCount;
    }

    public void setSchedule(LegendTimetable schedule, TimeOfDay selected) {
        this.schedule = schedule;
        this.selected = selected;
        notifyDataSetChanged();
    }

    public void setSelected(TimeOfDay departure) {
        this.selected = departure;
        GingerLog.logDebug("updateNextDeparture "+departure);
        this.notifyDataSetChanged();
    }
}
