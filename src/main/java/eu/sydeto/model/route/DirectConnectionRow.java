/*
 * Builds the list row for a route result that has exactly one ride. The constructor formats the
 * line, direction and arrival strings once, and getView copies them into a DirectConnectionHolder.
 * create returns null for any other ride count, so RouteRowFactory can try the next row type.
 */
package eu.sydeto.model.route;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import eu.sydeto.R;
import eu.sydeto.city.RouteHeader;
import eu.sydeto.city.RouteResult;
import eu.sydeto.city.TimeOfDay;
import eu.sydeto.data.DatabaseCore;

public class DirectConnectionRow implements RouteRow {

    private final String line;
    private final String direction;
    private final String arrival;

    private final RouteHeader leg;
    private final String[] units;

    private DirectConnectionRow(RouteResult result, DatabaseCore db, Context context) {
        RouteHeader rh = result.rides[0];
        TimeOfDay departureTime = rh.departure;
        this.line = context.getString(R.string.routeLineAt, db.units[rh.unitIndex],
                departureTime.format());
        // The direction is masked to its low 16 bits before it indexes the stop names.
        this.direction = context.getString(R.string.routeDirection, db.stops[rh.direction & 0xFFFF]);
        // The offset is treated as minutes: an offset of 12 adds 720000 ms to the departure time.
        this.arrival = context.getString(R.string.routeArrivalTimeDirectConnection,
                departureTime.plusMillis(rh.offset
                        * 60 * 1000).format());
        this.leg = rh;
        this.units = db.units;
    }

    public static DirectConnectionRow create(RouteResult result, DatabaseCore db, Context context) {
        if (result.rides.length == 1) {
            return new DirectConnectionRow(result, db, context);
        } else {
            return null;
        }
    }

    @Override
    public View getView(View convertView, ViewGroup parent, LayoutInflater inflater,
                        CommandHandler commandHandler) {
        View v;
        // A recycled view is reused only when its tag is a DirectConnectionHolder; otherwise a
        // fresh layout is inflated with a new holder and click listener.
        Object holder = convertView == null ? null : convertView.getTag();
        DirectConnectionHolder tag;
        if (holder instanceof DirectConnectionHolder) {
            tag = (DirectConnectionHolder) holder;
        } else {
            convertView = inflater.inflate(R.layout.rowroutedirectconnection, null);
            v = convertView;
            tag = new DirectConnectionHolder(v, new RouteClickListener(units, new RouteHeader[]{leg}, commandHandler));
        }
        tag.setLine(this.line);
        tag.setDirection(this.direction);
        tag.setArrival(this.arrival);
        return convertView;
    }

    @Override
    public int getViewType() {
        // Type 0 tells this layout apart from SingleChangeRow's type 1 among RouteAdapter's two
        // view types.
        return 0;
    }
}
