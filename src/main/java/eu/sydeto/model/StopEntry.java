/*
 * An immutable stop row: a stop name, a time in minutes and an optional price. fromStops turns a
 * UnitOnStop into these rows. The first stop always gets time 0 and stop i takes times[i - 1]; for
 * example, stops A, B, C with times 4, 9 give 0, 4, 9. A non-null prices array is indexed like the
 * stops, so it needs at least as many entries. equals and hashCode cover all three fields.
 */
package eu.sydeto.model;

import eu.sydeto.data.UnitOnStop;

public class StopEntry {
    /**
     * A shared empty array that StopsAdapter.clearStops passes in. fromStops returns a new empty
     * array for a null unit instead.
     */
    public static final StopEntry[] EMPTY = new StopEntry[0];

    private final String stop;
    private final int time;
    /**
     * Null means the stop has no price. StopsAdapter then uses the two-cell row layout instead of
     * three.
     */
    private final Integer price;

    public StopEntry(String stop, int time, Integer price) {
        this.time = time;
        this.stop = stop;
        this.price = price;
    }

    public String getStop() {
        return stop;
    }

    public int getTime() {
        return time;
    }

    public Integer getPrice() {
        return price;
    }

    public static StopEntry[] fromStops(UnitOnStop on, int[] prices) {
        if (on == null) {
            return new StopEntry[0];
        }
        String[] stops = on.stops;
        int[] times = on.times;
        StopEntry[] res = new StopEntry[stops.length];
        for (int i = 0; i < res.length; ++i) {
            Integer cost = null;
            if (i == 0) {
                cost = prices == null ? null : prices[i];
                res[i] = new StopEntry(stops[i], 0, cost);
            } else {
                cost = prices == null ? null : prices[i];
                res[i] = new StopEntry(stops[i], times[i - 1], cost);
            }
        }
        return res;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StopEntry that = (StopEntry) o;

        if (time != that.time) return false;
        if (stop != null ? !stop.equals(that.stop) : that.stop != null) return false;
        // Two null prices are equal, and a null price never equals a set one.
        return price != null ? price.equals(that.price) : that.price == null;
    }

    @Override
    public int hashCode() {
        int result = time;
        result = 31 * result + (stop != null ? stop.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        return result;
    }
}
