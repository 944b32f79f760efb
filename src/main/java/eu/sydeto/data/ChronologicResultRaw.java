/*
 * Holds a grid of departure elements, one row per hour slot, together with the legend map, both
 * stored exactly as passed in.
 */
package eu.sydeto.data;

import java.util.Map;

public class ChronologicResultRaw {

    public final Map<String, String> Legends;
    public final ChronologicResultRawElement[][] Data;

    public ChronologicResultRaw(ChronologicResultRawElement[][] data, Map<String, String> legends) {
        Legends = legends;
        Data = data;
    }
}
