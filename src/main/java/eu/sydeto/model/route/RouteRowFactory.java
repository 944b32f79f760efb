package eu.sydeto.model.route;

import android.content.Context;

import eu.sydeto.city.RouteResult;
import eu.sydeto.data.DatabaseCore;

import java.lang.reflect.UndeclaredThrowableException;

public class RouteRowFactory {

    /**
     * Creates the row holding the data of one route search result.
     *
     * @param route   the search result
     * @param db      general database for names
     * @param context the Android resources
     * @return the row
     */
    public RouteRow createRow(RouteResult route, DatabaseCore db, Context context) {
        // Row types are tried in order, and each returns null when the ride count does not match.
        RouteRow row = DirectConnectionRow.create(route, db, context);
        if (row == null) {
            row = SingleChangeRow.create(route, db, context);
        }
        // Any count other than one or two rides ends in an unchecked exception.
        if (row == null) {
            throw new UndeclaredThrowableException(new Exception("Unhandled RouteResult"));
        }
        return row;
    }
}
