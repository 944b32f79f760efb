/*
 * Feeds a list view with one row per entry of a Timetable's activeHours, each row holding an hour
 * button and a wrapping flex layout of minute views. setData or setNextDeparture stores new state
 * and calls notifyDataSetChanged, after which getView binds rows again. Each row caches its
 * HourChronologicAdapter in the minute layout's tag, and minute views are regenerated only when
 * isSameRow rejects the current hour, timetable or next departure. All minute views share a
 * minimum width measured from a sample view so columns line up across rows.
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

import eu.sydeto.ChronologicScheduleActivity;
import eu.sydeto.R;
import eu.sydeto.city.TimeOfDay;
import eu.sydeto.city.Timetable;
import eu.sydeto.ui.ThemeMode;
import eu.sydeto.ui.ViewMeasurer;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.GingerLog;

public class ChronologicAdapter extends BaseAdapter {

    private Timetable schedule;

    private LayoutInflater inflater;
    private HourLabelFactory hourLabels;
    private int columnWidth;

    private ChronologicScheduleActivity activity;

    private TimeOfDay nextDeparture;

    private ThemeMode rowStyle;

    /**
     * The activity is passed to HourLabelFactory as the click listener for hour buttons. The theme
     * is read once here, so a later theme change is not seen by this adapter.
     */
    public ChronologicAdapter(ChronologicScheduleActivity activity) {
        this.activity = activity;

        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.hourLabels = new HourLabelFactory(R.layout.rowchronologic, activity, this.inflater);

        this.rowStyle = new AppSettings(activity).getTheme().getValue();

        // Width is measured once from a sample minute view and reused as the minimum width of
        // every minute view.
        View sampleMinuteView = HourChronologicAdapter.createSampleView(inflater);
        this.columnWidth = ViewMeasurer.measureWidth(sampleMinuteView, this.activity);
    }

    @Override
    public int getCount() {
        // Zero rows until setData supplies a timetable.
        return (this.schedule == null) ? 0 : this.schedule.getActiveHourCount();
    }

    @Override
    public Object getItem(int position) {
        // The position serves as both item and id; the hour itself is resolved in getView through
        // activeHours.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        // Returns null rather than throwing when no timetable is set or the position is past
        // activeHours; with 5 active hours, position 5 logs an error and yields null.
        if (this.schedule == null || this.schedule.activeHours.length <= position) {
            GingerLog.logError("Requested invalid element in ChronologicAdapter. " + (this.schedule == null ? "Data is null." : "NotEmptyHoursIndex has " + this.schedule.activeHours.length + " elements. Requested: " + position + "."));
            return null;
        }

        int hour = this.schedule.activeHours[position];

        // bindHour inflates only when convertView is null and reuses it otherwise; the row
        // layout's second child must be the FlexboxLayout cast below.
        LinearLayout mainLayout = this.hourLabels.bindHour(hour, (LinearLayout)convertView);

        FlexboxLayout minutesLayout = (FlexboxLayout)mainLayout.getChildAt(1);
        minutesLayout.setFlexWrap(FlexWrap.WRAP);

        // The tag holds the HourChronologicAdapter that last filled this minute layout, or null
        // for a freshly inflated row.
        Object tag = minutesLayout.getTag();
        HourChronologicAdapter hourChronologicAdapter = null;

        if(tag!=null) {
            hourChronologicAdapter = (HourChronologicAdapter)tag;
        }

        boolean reinflate = true;

        if (hourChronologicAdapter != null) {

            // When the recycled row already matches this hour, timetable and next departure, its
            // minute views are kept untouched.
            if(hourChronologicAdapter.isSameRow(hour, this.schedule, this.nextDeparture)) {
                reinflate = false;
            }
        }

        if(reinflate) {

            hourChronologicAdapter = new HourChronologicAdapter(this.schedule, hour, this.nextDeparture, this.rowStyle, this.inflater, this.activity);
            minutesLayout.setTag(hourChronologicAdapter);

            // Old minute views are cleared before refilling, otherwise a recycled row from another
            // hour would keep its minutes.
            minutesLayout.removeAllViews();

            int count = hourChronologicAdapter.getCount();

            for(int m=0;m<count;m++) {

                // Each minute view is created fresh with a null convertView, so minute views are
                // never recycled between rows.
                View minuteView = hourChronologicAdapter.getView(m, null, null);
                minuteView.setMinimumWidth(this.columnWidth);

                minutesLayout.addView(minuteView);
            }
        }

        return mainLayout;
    }

    public void setData(Timetable schedule, TimeOfDay nextDeparture) {
        this.schedule = schedule;
        this.nextDeparture = nextDeparture;
        // The notification makes the list call getView again; rows whose cached adapter no longer
        // matches are rebuilt.
        this.notifyDataSetChanged();
    }

    /**
     * Only the next departure changes; rows for which isSameRow now returns false, given the new
     * value, get their minute views rebuilt.
     */
    public void setNextDeparture(TimeOfDay nextDeparture) {
        this.nextDeparture = nextDeparture;

        GingerLog.logDebug("updateNextDeparture " + nextDeparture);

        this.notifyDataSetChanged();
    }
}
