/*
 * Represents one scheduled departure (time, unit, legend symbols, stop index, low-floor flag and
 * the destinations it serves) and builds them from raw chronological rows. fromRawElements merges
 * rows that share time, unit, legend symbols and low-floor flag into one Departure whose
 * destinations list each merged row's direction as a StopRef, so a vehicle serving several
 * directions appears once.
 */
package eu.sydeto.city;

import eu.sydeto.data.ChronologicResultRawElement;

import java.util.ArrayList;
import java.util.List;

public class Departure {
	public final TimeOfDay time;
	public final int unit;
	public final String legendSymbols;
	public final StopRef[] destinations;
    public final byte stopIndex;
    public final boolean lowFloor;

    public Departure(int hour, int minute, int unit, String legendSymbols, StopRef[] destinations, byte stopIndex, boolean lowFloor) {
		this.time = new TimeOfDay(hour, minute);
		this.unit = unit;
		this.legendSymbols = legendSymbols;
		this.destinations = destinations;
        this.stopIndex = stopIndex;
        this.lowFloor = lowFloor;
    }

    public static Departure create(ChronologicResultRawElement el, StopRef[] destinations) {
        return new Departure(el.Time.getHours(), el.Time.getMinutes(), el.Unit, el.LegendSymbols, destinations, el.StopIndex, el.IsLowFloor);
    }

    public static Departure[] fromRawElements(ChronologicResultRawElement[] rawElements, int absoluteStopIndex) {
        List<Departure> result = new ArrayList<Departure>(rawElements.length);
        // Marks rows already placed in a group, so that each row becomes a destination at most
        // once.
        boolean[] used = new boolean[rawElements.length];
        for(int i=0; i<rawElements.length; i++) {
            ChronologicResultRawElement el = rawElements[i];
            // A row whose own direction stop is the queried stop never starts a group, but the
            // scan below can still fold it into another row's group as one of its destinations.
            if(el.AbsoluteDirectionStopIndex == absoluteStopIndex)
                continue;

            List<StopRef> destinations = new ArrayList<StopRef>();
            // The scan starts at i, so a still-unused leader matches itself and becomes its own
            // first destination. Example: two 7:15 rows for the same unit, legend and floor with
            // directions A and B, plus a 7:20 row, give two departures, the first with
            // destinations A and B.
            for(int j=i; j < rawElements.length; j++) {
                ChronologicResultRawElement rawDest = rawElements[j];
                if(!used[j] && el.IsLowFloor == rawDest.IsLowFloor && el.Unit == rawDest.Unit && el.Time.equals(rawDest.Time) && el.LegendSymbols.equals(rawDest.LegendSymbols)) {
  					destinations.add(new StopRef(rawDest.Direction, rawDest.AbsoluteDirectionStopIndex));
                    used[j] = true;
				}
			}

            // An empty list means row i was absorbed by an earlier group; every row matching it
            // was consumed by that group's scan, so nothing is added. Results keep the order of
            // their leading rows.
            if(destinations.size() > 0)
                result.add(Departure.create(el, destinations.toArray(StopRef.EMPTY)));
        }


        return result.toArray(NO_DEPARTURES);
    }

	private static final Departure[] NO_DEPARTURES = new Departure[0];

}
