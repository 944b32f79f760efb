/*
 * Backs the route search result list. setResults turns each RouteResult into a RouteRow through
 * RouteRowFactory and refreshes the list, and getView and getItemViewType hand off to the row at
 * the given position. The activity also serves as the CommandHandler for row clicks. Until
 * setResults runs, rows is null and the count is 0.
 */
package eu.sydeto.model.route;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import eu.sydeto.FindRouteActivity;
import eu.sydeto.city.RouteResult;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.util.GingerLog;

public class RouteAdapter extends BaseAdapter {

    private FindRouteActivity activity;
    private RouteRow[] rows;
    private LayoutInflater inflater;

    public RouteAdapter(FindRouteActivity activity) {
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setResults(final RouteResult[] routes, final DatabaseCore db) {
        RouteRowFactory factory = new RouteRowFactory();
        this.rows = new RouteRow[routes.length];
        for (int i = 0; i < routes.length; i++) {
            // RouteRowFactory throws for a result with neither one nor two rides, which aborts the
            // whole update.
            this.rows[i] = factory.createRow(routes[i], db, this.activity);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.rows == null ? 0 : this.rows.length;
    }

    @Override
    public Object getItem(int position) {
        // Each item is just its boxed position; the row data is reached through the rows array.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (checkPosition("getView", position)) {
            return null;
        }
        return this.rows[position].getView(convertView, parent, this.inflater,
                this.activity);
    }

    @Override
    public int getItemViewType(int position) {
        if (checkPosition("getItemViewType", position)) {
            return -1;
        }
        return this.rows[position].getViewType();
    }

    /**
     * Returns true when the position lies outside rows or rows is null, and logs the method name
     * and array length. Callers then return null or -1.
     */
    private boolean checkPosition(String methodName, int position) {
        boolean in = this.rows != null && this.rows.length > position;
        if (!in) {
            GingerLog.logError(methodName
                    + " for position "
                    + position
                    + " when array is "
                    + (this.rows == null ? "null" : Integer
                    .toString(this.rows.length)));
            return true;
        }
        return false;
    }

    @Override
    public int getViewTypeCount() {
        // Two types: 0 for direct connections and 1 for single-change rows.
        return 2;
    }
}
