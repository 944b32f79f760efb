/*
 * An ArrayAdapter of stop names that picks one of three row layouts: first, priority or rest. The
 * first priorityCount positions use the first or priority layout while the list still has the size
 * it had at construction. Once the count changes, every row uses the rest layout. getViewTypeCount
 * and getItemViewType report these types so a recycled view has a matching layout.
 */
package eu.sydeto.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import eu.sydeto.R;

import java.util.List;

public class StopNamesAdapter extends ArrayAdapter<String> {
    /**
     * Indexed by row type: 0 is the first row, 1 a priority row and 2 any other row.
     */
    private static int[] LAYOUTS = new int[]{R.layout.rowstopsfirst, R.layout.rowstopspriority,
            R.layout.rowstopsrest};

    private LayoutInflater inflater;

    private int priorityCount;

    private final int initialCount;

    public StopNamesAdapter(Context context, int countPriority, List<String> list) {
        super(context, R.layout.rowstopsrest, list);
        this.priorityCount = countPriority;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.initialCount = list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int rowType = getRowType(position);
        int layoutResId = LAYOUTS[rowType];
        final View view;
        if (convertView == null) {
            view = inflater.inflate(layoutResId, parent, false);
        } else {
            view = convertView;
        }
        // The first-row layout holds its text in an android.R.id.text1 child, while the other two
        // layouts are the TextView itself.
        TextView tv = rowType == 0 ? (TextView) view.findViewById(android.R.id.text1) : (TextView)view;
        tv.setText(getItem(position));
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return getRowType(position);
    }

    private int getRowType(int position) {
        // Example: with priorityCount 3 and 10 initial items, position 0 is type 0, positions 1
        // and 2 are type 1, and the rest are type 2. If the count becomes 4, every position is
        // type 2.
        boolean forceNormal = getCount() != initialCount;
        if (!forceNormal && position < priorityCount) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }
        return 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }
}
