/*
 * Maps an absolute stop id to one bollard's id: StopIds splits the id into an index into the
 * stored stop list and a 1-based variant that selects the bollard.
 */
package eu.sydeto.data;

import eu.sydeto.util.StopIds;

import java.util.List;

public class StopBollardTranslator {
	private List<Stop> stops;

	public StopBollardTranslator(List<Stop> stops) throws Exception {
		this.stops = stops;
	}

	public String getBollard(int stopId) throws Exception {
		int stopIndex = StopIds.getStopIndex(stopId);
		// Only the upper bound is checked here; with 5 stops, index 5 is rejected.
		if (stopIndex >= stops.size()) {
			throw new IllegalArgumentException("StopIndex is >= available list size " + stopIndex + " >= " + stops.size());
		}
		Stop stop = stops.get(stopIndex);

		int bollardId = StopIds.getStopVariant(stopId);
		// variant 0 denotes the general stop, not a specific bollard
		if (bollardId == 0) {
			throw new IllegalArgumentException("GeneralStopId was provided instead of AbsoluteStopId: " + stopId);
		} else {
			bollardId--; // translate from 1-based variant to 0-based list index
		}

		// For example, variant 3 becomes index 2 and needs at least three bollards.
		if (bollardId >= stop.getBollardsCount()) {
			throw new IllegalArgumentException("BollardId is greater than available list. " + bollardId + " >= " + stop.getBollardsCount());
		}

		return stop.getBollards(bollardId).getId();
	}
}
