/*
 * Keeps a fixed ring of 30 FindRouteResult entries for reuse. find scans every slot for an entry
 * with the same start and end stop ids whose mode, switch-time flag and time window also fit the
 * key, and returns a copy carrying the key's time. Entries that match the stops but fail the time
 * test are removed during the scan. cache runs find first, so storing also purges stale entries,
 * and it stores nothing when find reports a hit.
 */
package eu.sydeto.data.cache;

import eu.sydeto.city.RouteResult;
import eu.sydeto.city.TimeOfDay;
import eu.sydeto.data.FindRouteResult;
import eu.sydeto.util.GingerLog;

public class FindRouteResultCache
{
    /**
     * Slot written most recently. It starts at 0, so the first cached result lands in slot 1.
     */
    private int mLastAddedIndex = 0;
    /**
     * Null marks a slot that is empty or was removed as outdated.
     */
    private FindRouteResult mData[] = new FindRouteResult[30];

    public FindRouteResult find(FindRouteResult key)
    {
        for (int i = 0; i < mData.length; i++)
        {
            FindRouteResult current = mData[i];
            // The time test runs only for entries with the same start and end stops.
            boolean isMatchRoute = isMatchRoute(key, current);
            boolean isMaybeMatchTime = isMatchRoute && isMatchTime(key, current);

            if (isMaybeMatchTime)
            {
                GingerLog.logInfo("[FindRouteResultCache]Retrieved from cache " + current.getDebugDescription());

                // The first fitting slot in index order wins, not the most recently added one.
                return new FindRouteResult(current.Routes,
                        current.StartAbsoluteStopId,
                        current.EndAbsoluteStopId,
                        current.Mode,
                        key.Time,
                        key.SwitchTimeDifferentStops);
            }
            else if (isMatchRoute)
            {
                GingerLog.logInfo("[FindRouteResultCache]Removing outdated element " + current.getDebugDescription());
                // The scan continues after a removal, so several stale slots for the same stops
                // can be cleared in one call.
                mData[i] = null;
            }
        }

        return null;
    }

    private boolean isMatchRoute(FindRouteResult key, FindRouteResult currentValue)
    {
        if (currentValue == null)
        {
            return false;
        }

        return key.StartAbsoluteStopId == currentValue.StartAbsoluteStopId &&
                key.EndAbsoluteStopId == currentValue.EndAbsoluteStopId;
    }

    private boolean isMatchTime(FindRouteResult key, FindRouteResult currentValue)
    {
        // A null Routes array, a different Mode or a different switch-time flag never counts as a
        // time match.
        if (currentValue != null && currentValue.Routes != null &&
                key.Mode == currentValue.Mode &&
                key.SwitchTimeDifferentStops == currentValue.SwitchTimeDifferentStops)
        {
            TimeOfDay keyTime = key.Time;

            TimeOfDay currentTime = currentValue.Time;

            // With no routes, the window ends one hour after the cached time (3600000 ms).
            // Otherwise it ends at the earliest first-leg departure over all routes (they are
            // ordered by total time, not by departure), so each route needs at least one leg.
            TimeOfDay currentEndTime = currentValue.Routes.length == 0
                    ? currentTime.plusMillis(3600000L)
                    : currentValue.Routes[0].rides[0].departure;
            for (RouteResult route : currentValue.Routes)
                if (route.rides[0].departure.millisUntil(currentTime.toMillis()) < currentEndTime.millisUntil(currentTime.toMillis()))
                    currentEndTime = route.rides[0].departure;

            // For example, with a result cached at 8:00 whose earliest departure is 8:40, a key at
            // 8:30 hits if isSameOrWithinHours accepts both the 30- and 10-minute gaps.
            return keyTime.isSameOrWithinHours(currentTime, 1)
                    && currentEndTime.isSameOrWithinHours(keyTime, 1);
        }
        else
        {
            return false;
        }
    }

    /**
     * A hit only logs a warning and returns, so the stored entry is kept even when the passed
     * route differs from it.
     */
    public void cache(FindRouteResult route)
    {
        FindRouteResult cachedRoute = find(route);
        if (cachedRoute != null)
        {
            GingerLog.logWarning("Caching FindRouteResult that is already in cache");
            return;
        }
        // Advance before writing: after slot 29, (29 + 1) % 30 = 0 overwrites the oldest entry.
        mLastAddedIndex = (mLastAddedIndex + 1) % mData.length;
        mData[mLastAddedIndex] = route;
    }
}
