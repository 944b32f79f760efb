/*
 * Turns raw nested Object arrays into a ChronologicResultRaw. Each row after the first describes
 * one hour, is expanded into departure elements and is stored in that hour's slot of a 24-slot
 * array. Before that, the legend symbol whose text equals the accessibility legend is looked up.
 * That symbol is then stripped from each departure's legend and kept as a low-floor flag instead.
 */
package eu.sydeto.data;

import java.util.ArrayList;
import java.util.Map;

public class ChronologicResultRawReader {

    private static ChronologicResultRawElement[] EmptyElements = new ChronologicResultRawElement[0];

    public ChronologicResultRaw convert(Object[][] data, Map<String, String> legends, String accessibilityLegend) throws Exception {

        Character accessibilityLegendSymbol = findLegendSymbol(legends, accessibilityLegend);

        // Indexed by hour 0 to 23; an hour with no row stays null, and a later row for the same
        // hour replaces an earlier one.
        ChronologicResultRawElement[][] elements = new ChronologicResultRawElement[24][];

        // Row 0 of data is skipped; reading starts at index 1.
        for (int hourColumn = 1; hourColumn < data.length; ++hourColumn) {
            Object[] hourData = data[hourColumn];

            int hour = extractHour(hourData);
            if (hour >= 24)
                throw new Exception("Invalid date " + hour);

            elements[hour] = extractChronologicElements(hourData, accessibilityLegendSymbol);
        }

        return new ChronologicResultRaw(elements, legends);
    }

    /**
     * Returns the first character of the key of the first entry, in the map's iteration order,
     * whose value equals the given text; returns null when none matches, which turns low-floor
     * detection off.
     */
    private Character findLegendSymbol(Map<String, String> legends, String accessibilityLegend) {
        for (Map.Entry<String, String> entry : legends.entrySet())
            if (entry.getValue().equals(accessibilityLegend))
                return entry.getKey().charAt(0);

        return null;
    }

    public int extractHour(Object[] hourData) {
        // Cell 0 must hold a boxed Byte; the cast unboxes it and then widens it to int.
        return (int) (byte) hourData[0];
    }

    public ChronologicResultRawElement[] extractChronologicElements(Object[] hourData, Character accessibilityLegendSymbol) {
        int hour = (int) (byte) hourData[0];
        // Cells 1 to 6 are parallel arrays indexed by departure, and their element types must
        // match these casts.
        byte[] departureMinutes = (byte[]) hourData[1];
        short[] departureUnits = (short[]) hourData[2];
        String[] legendSymbols = (String[]) hourData[3];
        byte[] directions = (byte[]) hourData[4];
        byte[] stopIndices = (byte[]) hourData[5];
        int[] directionStopIds = (int[]) hourData[6];


        int length = departureMinutes.length;

        ArrayList<ChronologicResultRawElement> elements = new ArrayList<>(length);

        // Stops at the end of departureMinutes or at the first null legend, so any departures
        // after a null legend are dropped.
        for (int i = 0; i < length && legendSymbols[i] != null; ++i) {
            String legend = legendSymbols[i];
            boolean lowFloor = false;

            if (accessibilityLegendSymbol != null) {
                int pos;
                // Only the first occurrence is removed: with symbol 'X', legend "aXb" becomes "ab"
                // and lowFloor is true.
                if ((pos = legend.indexOf(accessibilityLegendSymbol)) != -1) {
                    lowFloor = true;

                    StringBuilder sb = new StringBuilder(legend);
                    sb.replace(pos, pos + 1, "");

                    legend = sb.toString();
                }
            }

            for (int j = i; j < length && legendSymbols[j] != null; ++j) {

            }

            elements.add(new ChronologicResultRawElement(hour, departureMinutes[i], departureUnits[i], legend,
                    directions[i], stopIndices[i], directionStopIds[i],
                    lowFloor));
        }

        return elements.toArray(EmptyElements);
    }
}
