/*
 * Shows an array of StopEntry as rows of time, optional price and stop name. The rows come from
 * setStops, not from the ArrayAdapter's own list, and getCount reads that array. getView reuses a
 * row only when its tag holds a TextView array of the needed length: two cells without a price,
 * three with one.
 */
package eu.sydeto.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import eu.sydeto.R;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.TimeFormat;

public class StopsAdapter extends ArrayAdapter<String> {
    /**
     * Null until the first setStops call; getCount then reports 0.
     */
    private StopEntry[] stops;
    private LayoutInflater inflater;


    public StopsAdapter(Context context) {
        super(context, R.layout.rowtimestop);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void clearStops() {
        setStops(StopEntry.EMPTY);
    }

    public void setStops(StopEntry[] stops) {
        this.stops = stops;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return stops == null ? 0 : stops.length;
    }

    @Override
    public View getView(int position, View reusableView, ViewGroup parent) {
        if (stops == null || stops.length <= position) {
            GingerLog.logError("StopsAdapter.getView asked for too high position: "+position+" available: "+
                    (stops == null ? -1 : stops.length));
            // An out-of-range position logs the array length, or -1 when no stops are set, and
            // returns null.
            return null;
        }
        final StopEntry stop = stops[position];
        TextView[] cells = reusableView == null ? null : (TextView[])reusableView.getTag();
        int reqLength = stop.getPrice() == null ? 2 : 3;

        final View view;
        // A recycled view without a cell array counts as length 0, so a fresh row is inflated. A
        // row of the other kind is never reused.
        if ((cells == null ? 0 : cells.length) != reqLength) {
            view = createRow(stop.getPrice() != null);
            cells = (TextView[])view.getTag();
        } else {
            view = reusableView;
        }
        final TextView timeText, priceText, stopText;
        if (stop.getPrice() != null) {
            // The cell order matches createRow: time, price, stop for three cells, and time, stop
            // for two.
            timeText = cells[0]; priceText = cells[1]; stopText = cells[2];
        } else {
            timeText = cells[0]; priceText = null; stopText = cells[1];
        }
        timeText.setText(TimeFormat.formatMinutes(stop.getTime()));
        stopText.setText(stop.getStop());
        if (stop.getPrice() != null) {
            priceText.setText(TimeFormat.formatPrice(stop.getPrice().intValue()));
        }
        return view;
    }

    /**
     * Inflates without a parent and caches the cell TextViews in the tag, so getView does not look
     * them up again on reuse.
     */
    private View createRow(boolean withPrice) {
        View converted;
        if(withPrice) {
            converted = inflater.inflate(R.layout.rowtimepricestop, null);
            converted.setTag(new TextView[]{(TextView)converted.findViewById(R.id.rowtimestop1),
                    (TextView)converted.findViewById(R.id.rowtimestop2),
                    (TextView)converted.findViewById(R.id.rowtimestop3)});
        } else {
            converted = inflater.inflate(R.layout.rowtimestop, null);
            converted.setTag(new TextView[]{(TextView)converted.findViewById(R.id.rowtimestop1),
                    (TextView)converted.findViewById(R.id.rowtimestop2)});
        }
        return converted;
    }
}
