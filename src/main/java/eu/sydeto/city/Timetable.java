/*
 * Indexes one stop's departures for one mode into 24 hour buckets built by
 * Departure.fromRawElements. findNextDeparture walks those buckets forward from a given time,
 * wrapping past midnight, and nextTime exposes that through TimeLookup. activeHours lists the
 * hours that have any departure, and the destination list and history element are computed on
 * first request and cached; the buckets never change after construction, so the caches never go
 * stale.
 */
package eu.sydeto.city;

import eu.sydeto.util.GingerLog;
import eu.sydeto.data.ChronologicResultRaw;
import eu.sydeto.data.HistoryElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class Timetable implements TimeLookup {

    public final int absoluteStopIndex;
    public final int modeIndex;

    /**
     * One bucket per hour of day; a bucket may be null or empty when that hour has no departures.
     */
    private Departure[][] departuresByHour;
    public final String[] unitNames;
    private int[] cachedDestinations;
    private HistoryElement cachedHistoryElement;
    private final Map<String, String> legends;
    /**
     * Hours with at least one departure, in ascending order, built in the constructor.
     */
    public final int[] activeHours;
    private String lowFloorLegend;

    public Timetable(ChronologicResultRaw data, int absoluteStopIndex, int modeIndex, String[] unitNames, String lowFloorLegend) {
        this.absoluteStopIndex = absoluteStopIndex;
        this.modeIndex = modeIndex;
        this.departuresByHour = new Departure[24][];
        this.unitNames = unitNames;
        this.legends = data.Legends;
        this.lowFloorLegend = lowFloorLegend;

        int hoursFilled = 0;
        // Hours beyond data.Data.length keep a null bucket. The activeHours pass, findNextDeparture,
        // getDestinations and getHistoryElement treat such a bucket as empty.
        for(int i=0; i<data.Data.length; i++) {
            departuresByHour[i] = Departure.fromRawElements(data.Data[i], absoluteStopIndex);
            if (departuresByHour[i].length != 0)
                hoursFilled++;
        }

        activeHours = new int[hoursFilled];

        // Second pass because the array size is known only after counting non-empty hours; the
        // null check covers buckets never filled.
        int p=0;
        for(int i=0; i<departuresByHour.length; i++) {
            if(departuresByHour[i] != null && departuresByHour[i].length != 0)
                activeHours[p++] = i;
        }
    }

    public Departure[] getDepartures(int hour) {
        // May return null for an hour the source data did not reach, and an empty array for an
        // hour without departures.
        return departuresByHour[hour];
    }

    public int getActiveHourCount() {
        return activeHours.length;
    }

    public Departure findNextDeparture(TimeOfDay departAfter) {
        int hour = departAfter.getHours();

        // 25 steps so the starting hour is visited twice: first for minutes strictly after
        // departAfter, then on the last step, a day later, for its first departure. Example: only
        // 8:10 exists and departAfter is 8:30, so steps 1 to 23 find nothing and step 24 returns
        // 8:10 for the next day. Null comes back only when every bucket is empty.
        for(int i=0; i<25; i++) {
            int length = departuresByHour[hour] != null ? departuresByHour[hour].length : 0;

            if(i == 0) {
                int minute = departAfter.getMinutes();
                for(int j=0; j<length; j++) {
                    // Returns the first departure in bucket order whose minute is strictly
                    // greater, so a departure at exactly departAfter is skipped.
                    if(departuresByHour[hour][j].time.getMinutes() > minute)
                        return departuresByHour[hour][j];
                }
            } else {
                if(length > 0)
                    return departuresByHour[hour][0];
            }
            hour++;
            hour %= 24;
        }

        return null;
    }

    @Override
    public TimeOfDay nextTime(TimeOfDay currentTime) {
        Departure firstDeparture = findNextDeparture(currentTime);
        return firstDeparture == null ? null : firstDeparture.time;
    }

    public int indexOfHour(int hourIndex) {
        int length = activeHours.length;
        for(int i=0; i<length; i++) {
            if(activeHours[i] == hourIndex)
                return i;
        }
        // An hour without departures also returns 0, the same value as the first active hour.
        return 0;
    }

    public int[] getDestinations() {
        if(cachedDestinations == null) {
            SortedSet<Integer> destinationList = new TreeSet<Integer>();

            for(int i=0; i<24; i++) {
                if(departuresByHour[i] == null)
                    continue;
                for(Departure departure : departuresByHour[i]) {
                    for(StopRef destination : departure.destinations) {
                        // Masking keeps the low 16 bits as an unsigned value, and the TreeSet
                        // sorts and removes duplicates. The cached array itself is returned, so
                        // changes a caller makes to it show up in later calls.
                        destinationList.add(destination.nameIndex  & 0xFFFF);
                    }
                }
            }

            cachedDestinations = new int[destinationList.size()];
            int index = 0;
            for(Integer destination : destinationList) {
                cachedDestinations[index++] = destination;
            }
        }
        return cachedDestinations;
    }

    public HistoryElement getHistoryElement() {
        if(cachedHistoryElement == null) {
            int hourOfDay = 12;
            HistoryElement result = null;
            // Scans up to 24 hours starting at noon and wrapping from 23 to 0, so a midday
            // departure is preferred. destinations[0] always exists, because fromRawElements only
            // creates departures with at least one destination.
            for(int hour = 0; hour < 24 && result == null; hour++) {
                if(departuresByHour[hourOfDay] != null && departuresByHour[hourOfDay].length > 0) {
                    StopRef firstDestination = departuresByHour[hourOfDay][0].destinations[0];
                    result = new HistoryElement();
                    result.absoluteDirectionStopIndex = firstDestination.nameIndex;
                    result.absoluteStopIndex = absoluteStopIndex;
                    result.direction = firstDestination.variant;
                    result.setChronologic(true);
                    result.stopIndex = departuresByHour[hourOfDay][0].stopIndex;
                    result.unit = departuresByHour[hourOfDay][0].unit;
                }
                if(hourOfDay == 23) {
                    hourOfDay = 0;
                } else {
                    hourOfDay++;
                }
            }

            // With no departures at all, the element carries only the stop index and the
            // chronologic flag.
            if(result == null) {
                result = new HistoryElement();
                result.absoluteStopIndex = absoluteStopIndex;
                result.setChronologic(true);
            }

            cachedHistoryElement = result;
        }

        return cachedHistoryElement;
    }

    public String[] getLegendDescriptions(Departure departure) {
        List<String> legendDescriptions = new ArrayList<String>();
        for(int i=0; i<departure.legendSymbols.length(); i++) {
            // Each character of legendSymbols is looked up as a one-character key; unknown symbols
            // are logged and left out, so the result can be shorter than the symbol string.
            String symbol = departure.legendSymbols.charAt(i) + "";
            String legendDescription = legends.get(symbol);
            if(legendDescription == null) {
                GingerLog.logError("getLegendDescriptions legendSymbols " + departure.legendSymbols + " legendDescription=" + legends);
            } else {
                legendDescriptions.add(legendDescription);
            }
        }

        if(departure.lowFloor) {
            // The low-floor description always comes last, after the symbol descriptions.
            legendDescriptions.add(lowFloorLegend);
        }

        return legendDescriptions.toArray(new String[0]);
    }

}
