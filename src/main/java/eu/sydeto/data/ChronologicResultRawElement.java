/*
 * Immutable record of one departure: a time of day, a unit, the leftover legend symbols, the
 * direction and stop indices, and a low-floor flag.
 */
package eu.sydeto.data;

import eu.sydeto.city.TimeOfDay;

public class ChronologicResultRawElement {

    public final TimeOfDay Time;
    public final int Unit;
    public final String LegendSymbols;
    public final byte Direction;
    public final byte StopIndex;
    public final int AbsoluteDirectionStopIndex;
    public final boolean IsLowFloor;

    public ChronologicResultRawElement(int hour, int minute, int unit, String legendSymbols, byte direction, byte stopIndex, int absoluteDirectionStopIndex, boolean isLowFloor) {
        // The TimeOfDay is built here from the raw hour and minute values; the reader passes a
        // byte minute, widened to int.
        this.Time = new TimeOfDay(hour, minute);
        this.Unit = unit;
        this.LegendSymbols = legendSymbols;
        this.Direction = direction;
        this.StopIndex = stopIndex;
        this.AbsoluteDirectionStopIndex = absoluteDirectionStopIndex;
        this.IsLowFloor = isLowFloor;
    }

}
