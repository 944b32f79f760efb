/*
 * Serves as a base for timetable databases: subclasses supply the raw lookups (line index, stops,
 * departures, lines at a stop, routes, chronologic schedules). The public …Tracked methods call
 * those lookups and rethrow any failure as a ContextualException that carries the call name, the
 * arguments and the database id. Route searches go through findRoutesCached, which checks a
 * per-instance FindRouteResultCache before searching and stores each new result. The version short
 * and the first city's title together form the id used in those failure texts.
 */
package eu.sydeto.data;

import eu.sydeto.city.Announcement;
import eu.sydeto.data.cache.FindRouteResultCache;
import eu.sydeto.util.ContextualException;

import java.util.Map;
import java.util.Vector;

public abstract class DatabaseCore {

	protected boolean textsTake2Bytes;
	public Announcement[] cities;
	public String[] units;
	public String[] stops;
	public String[] texts;

	/**
	 * Packs major, minor and build into bits 12-15, 7-11 and 0-6; getVersionString unpacks them.
	 */
	protected short version;

    public String lowFloorDescription;

	public String[] modes;

	protected abstract short getUnitIndex(String line) throws Exception;

	protected abstract int[][] getUnitStops(short unitIndex) throws Exception;

	protected abstract UnitOnStop getUnitOnStop(int unitIndex, int directionIndex,
			int stopIndex, int detailsMask, byte startHour, byte hourSpan)
			throws Exception;

	protected abstract String[] findLinesForStop(int absStop) throws Exception;

	protected abstract Vector findRoutes(int absStopFrom, int absStopTo,
			int mode, int hour, int minute, int maxRoutes, int sameStopTransferTime,
			int switchTime) throws Exception;

	protected abstract Object[][] findChronologicSchedules(int absStop,
			int modeIndex, byte startHour, byte hourSpan,
			Map<String, String> symbolToLegend) throws Exception;


    private ChronologicResultRawReader chronologicResultRawReader = new ChronologicResultRawReader();

	private FindRouteResultCache routesCache = new FindRouteResultCache();

	public int[][] getUnitStopsTracked(short unitIndex) throws Exception {
		try {
			return getUnitStops(unitIndex);
		} catch (Exception ex) {
			// The description is built only on failure, so successful calls pay nothing for it.
			String call = getCallDescription("getUnitStops", unitIndex);
			throw new ContextualException("getUnitStops", call, ex);
		}
	}

	public UnitOnStop getUnitOnStopTracked(int unitIndex, int directionIndex,
			int stopIndex, int detailsMask, byte startHour, byte hourSpan)
			throws Exception {
		try {
			return getUnitOnStop(unitIndex, directionIndex, stopIndex,
					detailsMask, startHour, hourSpan);
		} catch (Exception ex) {
			String call = getCallDescription("getUnitOnStop", unitIndex,
					directionIndex, stopIndex, detailsMask, startHour, hourSpan);
			throw new ContextualException("getUnitOnStop", call, ex);
		}
	}

	public String[] findLinesForStopTracked(int absStop) throws Exception {
		try {
			return findLinesForStop(absStop);
		} catch (Exception ex) {
			String call = getCallDescription("findLinesForStop", absStop);
			throw new ContextualException("findLinesForStop", call, ex);
		}
	}

	public ChronologicResultRaw findChronologicSchedulesTracked(int absStop,
			int modeIndex, Map<String, String> symbolToLegend)
			throws Exception {
		try {
			// Always asks for the whole day, start hour 0 with a 24-hour span. The conversion sits
			// inside the same try, so its failures get the same context.
			Object[][] o = findChronologicSchedules(absStop, modeIndex, (byte) 0, (byte) 24,
					symbolToLegend);
            // The low-floor text and the symbol map go to the converter along with the raw rows.
            return chronologicResultRawReader.convert(o, symbolToLegend, lowFloorDescription);
		} catch (Exception ex) {
			String call = getCallDescription("findChronologicSchedules",
					absStop, modeIndex, 0, 24, symbolToLegend);
			throw new ContextualException("findChronologicSchedules", call, ex);
		}
	}

	public Vector findRoutesTracked(int absStopFrom, int absStopTo, int mode,
			int hour, int minute, int maxRoutes, int sameStopTransferTime, int switchTime)
			throws Exception {
		try {
			return findRoutes(absStopFrom, absStopTo, mode, hour, minute, maxRoutes,
					sameStopTransferTime, switchTime);
		} catch (Exception ex) {

			String call = getCallDescription("findRoutesTracked", absStopFrom,
					absStopTo, mode, hour, minute, maxRoutes, sameStopTransferTime, switchTime);
			throw new ContextualException("findRoutesTracked", call, ex);
		}
	}

	public FindRouteResult findRoutesCached(FindRouteResult r) throws Exception {
		// A non-null hit is returned at once without searching, and a miss falls through to a
		// fresh search.
		FindRouteResult result = routesCache.find(r);

		if (result != null)
			return result;

		// The 5 passed as maxRoutes and the sameStopTransferTime of 1 are fixed here, whatever the
		// request holds.
		Vector v = findRoutesTracked(r.StartAbsoluteStopId,
				r.EndAbsoluteStopId, r.Mode, r.Time.getHours(), r.Time.getMinutes(), 5, 1,
				r.SwitchTimeDifferentStops);

		// Only results from successful searches are cached, because a failure propagates before
		// cache is reached.
		result = new FindRouteResult(v, r);
		routesCache.cache(result);
		return result;
	}

	public String getVersionString() {
		// For example, version 0x1283 gives 1, 5 and 3, so "1.5.3"; the masks also drop the sign
		// bits that the shift copies in from a negative short.
		int major = version >> 12 & 0xf;
		int minor = version >> 7 & 0x1f;
		int build = version & 0x7f;
		return major + "." + minor + "." + build;
	}

	private String getCallDescription(String callName, Object... args) {
		StringBuilder builder = new StringBuilder();
		String space = "";
		// Arguments are joined with single spaces and no leading space:
		// getCallDescription("findLinesForStop", 42) on a database without cities gives
		// "findLinesForStop:42 unknown".
		for (int i = 0; i < args.length; i++) {
			builder.append(space);
			builder.append(args[i]);
			space = " ";
		}

		return callName + ":" + builder + " " + getDatabaseId();
	}

	public String getDatabaseId() {
		// Title and version are joined with nothing between them, so title T with version 1.5.3
		// gives "T1.5.3"; with no cities loaded the id is "unknown".
		if (cities != null && cities.length != 0)

			return cities[0].title + getVersionString();

		return "unknown";
	}
}
