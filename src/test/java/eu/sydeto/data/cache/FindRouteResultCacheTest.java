/*
 * Checks FindRouteResultCache, whose entry is keyed by the two stop ids, the mode, the change time
 * and the hour. The entry answers a later search in the same hour with the asked time, as long as
 * none of its rides has already left. Any mismatch returns null and also drops the entry.
 */
package eu.sydeto.data.cache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eu.sydeto.city.RouteResult;
import eu.sydeto.city.TimeOfDay;
import eu.sydeto.data.FindRouteResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class FindRouteResultCacheTest {

    /**
     * An empty result for stops 1 and 2 at the start of the given hour.
     */
    private static FindRouteResult noRoutes(int mode, int hour, int switchTime) {
        return new FindRouteResult(new RouteResult[0], 1, 2, mode, new TimeOfDay(hour, 0), switchTime);
    }

    @Test
    public void answersTheSameSearchWithinTheHourWithTheAskedTime() {
        FindRouteResultCache cache = new FindRouteResultCache();
        cache.cache(noRoutes(0, 10, 5));

        FindRouteResult found = cache.find(new FindRouteResult(1, 2, 0, new TimeOfDay(10, 30), 5));
        // The cached 10:00 result is returned carrying the asked 10:30 time.
        assertEquals(30, found.Time.getMinutes());
        assertEquals(0, found.Routes.length);
    }

    @Test
    public void aRideThatLeftEndsTheWindowThoughALaterRouteIsListedFirst() {
        FindRouteResultCache cache = new FindRouteResultCache();
        cache.cache(new FindRouteResult(new RouteResult[]{ride(10, 5), ride(10, 0)}, 1, 2, 0, new TimeOfDay(10, 0), 5));

        // The earliest ride, 10:00, is listed second; asking at 10:01 misses because that ride has
        // left, although the first-listed 10:05 ride has not.
        assertNull(cache.find(new FindRouteResult(1, 2, 0, new TimeOfDay(10, 1), 5)));
    }

    private static RouteResult ride(int hour, int minute) {
        // Slots 3 and 4 of the ride's int array carry the hour and minute of its departure.
        return new RouteResult(new Object[][]{{new int[]{0, 0, 0, hour, minute, 0, 0, 0, 0}, null}});
    }

    @Test
    public void anotherModeSwitchTimeOrHourIsSearchedAgainAndEvictsTheEntry() {
        FindRouteResultCache cache = new FindRouteResultCache();
        cache.cache(noRoutes(0, 10, 5));
        assertNull(cache.find(new FindRouteResult(1, 2, 0, new TimeOfDay(10, 0), 10)));
        // The original key now misses too, because the mismatched search evicted the entry.
        assertNull(cache.find(new FindRouteResult(1, 2, 0, new TimeOfDay(10, 0), 5)));

        // Cached again before each check, since every miss evicts the entry.
        cache.cache(noRoutes(0, 10, 5));
        assertNull(cache.find(new FindRouteResult(1, 2, 1, new TimeOfDay(10, 0), 5)));
        cache.cache(noRoutes(0, 10, 5));
        assertNull(cache.find(new FindRouteResult(1, 2, 0, new TimeOfDay(12, 0), 5)));
    }
}
