/*
 * Immutable holder for one departure as shown to the user. The second constructor sets lineDetails
 * to an empty array, so readers can check its length without a null test.
 */
package eu.sydeto.ui;

import eu.sydeto.city.Departure;
import eu.sydeto.city.TimeOfDay;

public class DepartureInfo {
    public final TimeOfDay time;
    public final String lineName, stopName;
    public final String[] lineDetails, notes;

    public DepartureInfo(Departure departure, String lineName, String stopName, String[] lineDetails, String[] notes) {
        // Only the time is taken from the Departure; the names and texts come from the caller.
        this.time = departure.time;
        this.lineName = lineName;
        this.stopName = stopName;
        this.notes = notes;
        this.lineDetails = lineDetails;
    }

    public DepartureInfo(TimeOfDay time, String lineName, String stopName, String[] notes) {
        this.time = time;
        this.lineName = lineName;
        this.stopName = stopName;
        this.notes = notes;
        this.lineDetails = new String[]{};
    }
}
