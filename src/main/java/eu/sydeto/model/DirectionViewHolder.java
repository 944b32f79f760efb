/*
 * Caches a direction row's title and subtitle TextViews plus the end stop id of the row last
 * bound; DirectionsAdapter stores it as the row view's tag so recycled rows skip findViewById.
 */
package eu.sydeto.model;

import android.widget.TextView;

public class DirectionViewHolder {

    private final TextView title;
    private final TextView subtitle;
    private final int stopId;

    public DirectionViewHolder(TextView title, TextView subtitle, int stopId) {
        this.title = title;
        this.subtitle = subtitle;
        this.stopId = stopId;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getSubtitle() {
        return subtitle;
    }

    public int getStopId() {
        return stopId;
    }
}
