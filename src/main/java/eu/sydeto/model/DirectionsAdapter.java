/*
 * Shows a line's directions in a list, one row per DirectionRow computed up front by
 * DirectionRowTable. Each row shows the end stop as title and, when the row has a through or from
 * hint, a subtitle built from the matching format string; otherwise the subtitle is hidden. A
 * DirectionViewHolder in each row view's tag keeps its TextViews and the end stop id of the row it
 * currently shows.
 */
package eu.sydeto.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import eu.sydeto.R;

public class DirectionsAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater;

    private DirectionRowTable rows;

    private String throughFormat;
    private String fromFormat;

    /**
     * stopsForLine holds one stop-id array per direction; stopNames is indexed by the low 16 bits of
     * each id.
     */
    public DirectionsAdapter(Context context, LayoutInflater inflater, int[][] stopsForLine, String[] stopNames) {
        super(context, R.layout.rowtimestop);

        this.inflater = inflater;

        rows = new DirectionRowTable(stopsForLine, stopNames);

        // Both format strings are read once and each is later applied with String.format to a
        // single stop name.
        throughFormat = context.getResources().getString(R.string.directionThrough);
        fromFormat = context.getResources().getString(R.string.directionFrom);
    }

    @Override
    public int getCount() {
        // The count comes from the row table, not from the ArrayAdapter's own item list, which the
        // constructor leaves empty.
        return this.rows.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DirectionRow rowData = this.rows.getRow(position);

        DirectionViewHolder rowView;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.rowdirection, null);
            TextView title = (TextView) convertView.findViewById(R.id.rowdirection1);
            TextView subtitle = (TextView) convertView.findViewById(R.id.rowdirection2);

            // A new holder is made on every call, even for recycled views, so its stopId always
            // matches the row now shown.
            rowView = new DirectionViewHolder(title, subtitle, rowData.getEndStopId());

        } else {
            // Recycled views must come from this adapter, otherwise the tag is not a
            // DirectionViewHolder and the cast fails.
            DirectionViewHolder oldHolder = (DirectionViewHolder)convertView.getTag();
            rowView = new DirectionViewHolder(oldHolder.getTitle(), oldHolder.getSubtitle(), rowData.getEndStopId());
        }

        convertView.setTag(rowView);

        rowView.getTitle().setText(rowData.getEndStop());

        // The through hint is checked first, though rows from DirectionRow's factories never carry
        // both. VISIBLE is set again because a recycled view may have been hidden with GONE.
        if (rowData.getThroughStops() != null) {

            rowView.getSubtitle().setVisibility(View.VISIBLE);
            rowView.getSubtitle().setText(String.format(this.throughFormat, rowData.getThroughStops()));

        } else if(rowData.getFromStop() !=null) {

            rowView.getSubtitle().setVisibility(View.VISIBLE);
            rowView.getSubtitle().setText(String.format(this.fromFormat, rowData.getFromStop()));

        } else {
            rowView.getSubtitle().setVisibility(View.GONE);
        }

        return convertView;
    }


}
