/*
 * Caches the three text views of a direct-connection row so that a recycled row view can be
 * refilled without repeated lookups. The click listener goes on the row's container rather than on
 * the single text views.
 */
package eu.sydeto.model.route;

import android.view.View;
import android.widget.TextView;

import eu.sydeto.R;

public class DirectConnectionHolder {

    private TextView lineView;
    private TextView directionView;
    private TextView arrivalView;

    public DirectConnectionHolder(View v, View.OnClickListener onClickListener) {
        // find the line, direction and arrival views
        this.lineView = (TextView) v.findViewById(R.id.rowRouteDirectLine);
        this.directionView = (TextView) v.findViewById(R.id.rowRouteDirectDirection);
        this.arrivalView = (TextView) v.findViewById(R.id.rowRouteDirectArrival);

        // set the onClickListener
        View container = v.findViewById(R.id.rowRouteDirectContainer);
        // No tag is set on the container, so RouteClickListener falls back to ride index 0.
        container.setOnClickListener(onClickListener);
    }


    public void setLine(String line) {
        this.lineView.setText(line);
    }

    public void setDirection(String direction) {
        this.directionView.setText(direction);
    }

    public void setArrival(String arrival) {
        this.arrivalView.setText(arrival);
    }
}
