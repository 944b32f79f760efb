/*
 * Immutable value describing one direction of a line for display: the end stop name and id, plus
 * at most one extra hint, a through stop or a from stop, chosen by the factory used.
 * DirectionRowTable builds these and DirectionsAdapter prints the hint with the matching format
 * string. equals and hashCode compare all four fields, treating two null strings as equal.
 */
package eu.sydeto.model;

public final class DirectionRow {

    private final String endStop;
    private final int endStopId;

    private final String throughStops;
    private final String fromStop;

    private DirectionRow(String endStop, int endStopId, String throughStops, String fromStop) {
        this.endStop = endStop;
        this.endStopId = endStopId;
        this.throughStops = throughStops;
        this.fromStop = fromStop;
    }

    /**
     * For a direction whose end stop name has not appeared earlier in the table; no hint.
     */
    public static DirectionRow ofStop(int endStopId, String endStop) {
        return new DirectionRow(endStop, endStopId, null, null);
    }

    /**
     * For a repeated end stop name where the distinguishing stop lies after the route's first
     * position; throughStops may be null for a one-stop direction.
     */
    public static DirectionRow ofStopThrough(int endStopId, String endStop, String throughStops) {
        return new DirectionRow(endStop, endStopId, throughStops, null);
    }

    /**
     * For a repeated end stop name where the distinguishing stop is the route's first stop.
     */
    public static DirectionRow ofStopFrom(int endStopId, String endStop, String fromStop) {
        return new DirectionRow(endStop, endStopId, null, fromStop);
    }


    public String getEndStop() {
        return endStop;
    }

    public int getEndStopId() {
        return endStopId;
    }

    public String getThroughStops() {
        return throughStops;
    }

    public String getFromStop() {
        return fromStop;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DirectionRow that = (DirectionRow) o;

        if (endStopId != that.endStopId) return false;
        if (endStop != null ? !endStop.equals(that.endStop) : that.endStop != null) return false;
        if (throughStops != null ? !throughStops.equals(that.throughStops) : that.throughStops != null)
            return false;
        return fromStop != null ? fromStop.equals(that.fromStop) : that.fromStop == null;
    }

    @Override
    public int hashCode() {
        int result = endStop != null ? endStop.hashCode() : 0;
        // Combines the same fields equals checks with the usual multiplier 31, so equal rows
        // always hash equally.
        result = 31 * result + endStopId;
        result = 31 * result + (throughStops != null ? throughStops.hashCode() : 0);
        result = 31 * result + (fromStop != null ? fromStop.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DirectionsAdapterRow{" +
                "mEndStop='" + endStop + '\'' +
                ", mEndStopId=" + endStopId +
                ", mThroughStops='" + throughStops + '\'' +
                ", mFomStop='" + fromStop + '\'' +
                '}';
    }
}
