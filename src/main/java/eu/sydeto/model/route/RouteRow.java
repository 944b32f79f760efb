/*
 * A route result row that renders itself; getViewType tells the adapter which layout to recycle.
 */
package eu.sydeto.model.route;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface RouteRow {

    int getViewType();

    View getView(View convertView, ViewGroup parent, LayoutInflater inflater, CommandHandler commandHandler);
}
