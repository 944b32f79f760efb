/*
 * Records one route search: the start and end stop ids, mode, time and switch time, plus the found
 * routes once there are any. A null Routes array marks a search that is not yet completed. The
 * Vector constructors convert raw entries with RouteResult.parseAll. getHistoryElement lazily
 * builds a planner history entry, and the debug methods render the query as text.
 */
package eu.sydeto.data;

import eu.sydeto.city.RouteResult;
import eu.sydeto.city.TimeOfDay;

import java.util.Vector;

public class FindRouteResult {
	final public int Mode;
	final public int StartAbsoluteStopId;
	final public int EndAbsoluteStopId;
        final public TimeOfDay Time;
	final public RouteResult[] Routes;
	/**
	 * Built on the first getHistoryElement call and reused afterwards; there is no locking, so two
	 * threads may each build one.
	 */
	private HistoryElement cachedHistoryElement;
	final public int SwitchTimeDifferentStops;
	
	/**
	 * Depends only on Routes being non-null, so an empty array still counts as completed.
	 */
	public boolean isCompleted() {
		return this.Routes != null;
	}

	/**
	 * A pending search keeps the query but no routes.
	 */
	public FindRouteResult(int startAbsoluteStopIndex, int destAbsoluteStopIndex, int mode, TimeOfDay time, int switchTimeDifferentStops) {
		this.Mode = mode;
		this.StartAbsoluteStopId = startAbsoluteStopIndex;
		this.EndAbsoluteStopId = destAbsoluteStopIndex;
		this.Time = time;
		this.Routes = null;
		this.SwitchTimeDifferentStops = switchTimeDifferentStops;
	}

	public FindRouteResult(RouteResult[] routes, int startAbsoluteStopIndex, int destAbsoluteStopIndex, int mode, TimeOfDay time, int switchTimeDifferentStops) {
		this.Mode = mode;
		this.StartAbsoluteStopId = startAbsoluteStopIndex;
		this.EndAbsoluteStopId = destAbsoluteStopIndex;
		this.Time = time;
		this.Routes = routes;
		this.SwitchTimeDifferentStops = switchTimeDifferentStops;
	}
        
	public FindRouteResult(Vector routes, int startAbsoluteStopIndex, int destAbsoluteStopIndex, int mode, TimeOfDay time, int switchTimeDifferentStops) {
		this.Mode = mode;
		this.StartAbsoluteStopId = startAbsoluteStopIndex;
		this.EndAbsoluteStopId = destAbsoluteStopIndex;
		this.Time = time;
		this.Routes = RouteResult.parseAll(routes);
		this.SwitchTimeDifferentStops = switchTimeDifferentStops;
	}


	/**
	 * Copies every query field from similarTo and replaces only the routes; similarTo must not be
	 * null.
	 */
	public FindRouteResult(Vector routes, FindRouteResult similarTo) {
		this.Mode = similarTo.Mode;
		this.StartAbsoluteStopId = similarTo.StartAbsoluteStopId;
		this.EndAbsoluteStopId = similarTo.EndAbsoluteStopId;
		this.Time = similarTo.Time;
		this.Routes = RouteResult.parseAll(routes);
		this.SwitchTimeDifferentStops = similarTo.SwitchTimeDifferentStops;
	}

	/**
	 * The history entry takes the full stop ids, not the 16-bit masked values the debug methods
	 * use.
	 */
	public HistoryElement getHistoryElement() {
		if (this.cachedHistoryElement == null) {
			HistoryElement he = new HistoryElement();
			he.absoluteStopIndex = this.StartAbsoluteStopId;
			he.absoluteDirectionStopIndex = this.EndAbsoluteStopId;
			he.setPlanner(true);
			this.cachedHistoryElement = he;
		}
		return this.cachedHistoryElement;
	}

	/**
	 * Only the low 16 bits of each stop id index database.stops, so id 0x10005 looks up stops[5].
	 * Mode indexes database.modes unmasked, so an out-of-range value throws.
	 */
	public String getDebugDescription(DatabaseCore database) throws Exception {
		return database.stops[this.StartAbsoluteStopId & 0xFFFF] + "\n" +
			   database.stops[this.EndAbsoluteStopId & 0xFFFF] + "\n" +
			   this.Time.format() + "\n" +
			   database.modes[this.Mode] + "\n";
	}

	/**
	 * Needs no database: prints the masked ids and the raw mode number, then each route's summary
	 * in order.
	 */
	public String getDebugDescription() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.StartAbsoluteStopId & 0xFFFF).append(' ').append(this.EndAbsoluteStopId & 0xFFFF).append(' ').append(this.Time.format()).append(' ').append(this.Mode).append(' ');
		sb.append(" Routes: ");
		if (this.Routes != null) {
			for (RouteResult rr : this.Routes) {
				sb.append(rr.summary());
			}
		}
		return sb.toString();
	}
}
