/*
 * Narrows a stop-wide live schedule result to one line and requested direction, keeping the same
 * four-way outcome shape. Each factory here, and fromLiveScheduleResult, builds an instance with
 * exactly one of the four fields non-null, so a caller tells the outcome by which tryGet method
 * returns non-null. fromLiveScheduleResult passes disabled, not-available and exception outcomes
 * through unchanged. For a valid result it picks the first departure of the requested line and
 * records the live direction text only when it differs from the requested one after normalization.
 */
package eu.sydeto.data.live;

import eu.sydeto.util.TextNormalizer;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LiveScheduleForLineResult {

    private final LiveScheduleResultDisabled disabled;
    private final LiveScheduleResultNotAvailable notAvailable;
    private final LiveScheduleResultException exception;
    private final LiveScheduleResultForLineValid valid;

    private LiveScheduleForLineResult(LiveScheduleResultDisabled disabled, LiveScheduleResultNotAvailable notAvailable, LiveScheduleResultException exception, LiveScheduleResultForLineValid valid) {
        this.disabled = disabled;
        this.notAvailable = notAvailable;
        this.exception = exception;
        this.valid = valid;
    }

    public LiveScheduleResultDisabled tryGetDisabled() {
        return disabled;
    }

    public LiveScheduleResultNotAvailable tryGetNotAvailable() {
        return notAvailable;
    }

    public LiveScheduleResultException tryGetException() {
        return exception;
    }

    public LiveScheduleResultForLineValid tryGetValid() {
        return valid;
    }

    static public LiveScheduleForLineResult createDisabled(Calendar requestTimestamp) {
        return new LiveScheduleForLineResult(new LiveScheduleResultDisabled(requestTimestamp), null, null, null);
    }

    static public LiveScheduleForLineResult createNotAvailable(Calendar requestTimestamp) {
        return new LiveScheduleForLineResult(null, new LiveScheduleResultNotAvailable(requestTimestamp), null, null);
    }

    static public LiveScheduleForLineResult createException(Calendar requestTimestamp, String exception) {
        return new LiveScheduleForLineResult(null, null, new LiveScheduleResultException(requestTimestamp, exception), null);
    }

    static public LiveScheduleForLineResult createDeparture(Calendar requestTimestamp, String bollard, Date earliestDeparture) {
        return new LiveScheduleForLineResult(null, null, null, new LiveScheduleResultForLineValid(requestTimestamp, bollard, earliestDeparture, null));
    }

    /**
     * directionStop is filled only by this factory, with the live direction text of a departure
     * whose direction did not match the requested one.
     */
    static public LiveScheduleForLineResult createDepartureWithDirection(Calendar requestTimestamp, String bollard, Date earliestDeparture, String realDirection) {
        return new LiveScheduleForLineResult(null, null, null, new LiveScheduleResultForLineValid(requestTimestamp, bollard, earliestDeparture, realDirection));
    }

    /**
     * Checks run in a fixed order: disabled, then not available, then exception, and only then the
     * valid branch. The result must have one outcome set; if none is, valid is null and
     * getDepartures throws NullPointerException.
     */
    static public LiveScheduleForLineResult fromLiveScheduleResult(String lineName, String direction, LiveScheduleResult result) {

        if (result.tryGetDisabled() != null)
            return new LiveScheduleForLineResult(result.tryGetDisabled(), null, null, null);

        if (result.tryGetNotAvailable() != null)
            return new LiveScheduleForLineResult(null, result.tryGetNotAvailable(), null, null);

        if (result.tryGetException() != null)
            return new LiveScheduleForLineResult(null, null, result.tryGetException(), null);

        LiveScheduleResultValid valid = result.tryGetValid();

        List<LiveDeparture> departures = valid.getDepartures();

        // The requested direction is normalized once outside the loop; each departure's direction
        // goes through the same normalizer so both sides compare in the same form.
        String normalizedDirection = TextNormalizer.normalize(direction);

        Date earliestDeparture = null;
        String realDirection = null;

        // The loop stops at the first departure whose line equals lineName, whatever its
        // direction, because both branches break. Example: departures [A to X at 10:00, B to Y at
        // 10:05, A to Z at 10:10] with lineName A and direction Z give 10:00 with realDirection X,
        // and the 10:10 entry is never seen. Order is list order, not sorted by time.
        for (LiveDeparture departure : departures) {

            // lineName must be non-null here; departures whose line is null simply never match.
            if (!lineName.equals(departure.line))
                continue;

            String normalizedLiveDirection = TextNormalizer.normalize(departure.direction);

            // Detect a match for the actual direction
            if (normalizedDirection.equals(normalizedLiveDirection)) {
                earliestDeparture = departure.departure;
                break;
            }

            // In case actual direction is not matching we keep capturing first possible direction

            earliestDeparture = departure.departure;
            realDirection = departure.direction;

            break;
        }

        // Null when no departure has the line, including an empty list, or when the matching entry
        // has a null departure time; both become not available, stamped with the valid result's
        // request time.
        if (earliestDeparture == null)
            return createNotAvailable(valid.getRequestTimestamp());

        // realDirection stays null after a direction match, so directionStop is null; otherwise
        // the unnormalized live direction text is kept.
        if (realDirection == null)
            return createDeparture(valid.getRequestTimestamp(), valid.getBollard(), earliestDeparture);
        else
            return createDepartureWithDirection(valid.getRequestTimestamp(), valid.getBollard(), earliestDeparture, realDirection);
    }


    @Override
    public String toString() {
        return "LiveScheduleForLineResult{" +
                "disabled=" + disabled +
                ", notAvailable=" + notAvailable +
                ", exception=" + exception +
                ", valid=" + valid +
                '}';
    }
}
