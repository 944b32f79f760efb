/*
 * Unpacks a route entry from an Object array: element 0 is an int array of nine attributes in
 * fixed order, element 1 an optional int array of unit indices, element 2 an optional Integer
 * variant. timeUntil and getOtherUnitNames derive their results from these fields.
 */
package eu.sydeto.city;

import java.util.ArrayList;
import java.util.List;

public class RouteHeader {

    public final int unitIndex;
    public final int stopId;
    public final int direction;
    public final TimeOfDay departure;
    public final int offset;
    public final int directionIndex;
    public final int stopIndex;
    public final int endStopId;
    public final int[] unitIndices;
    public final int variant;

    public RouteHeader(Object[] params) {
        int[] attrs = (int[])params[0];
        unitIndex = attrs[0];
        stopId = attrs[1];
        direction = attrs[2];
        departure = TimeOfDay.of(attrs[3], attrs[4]);
        offset = attrs[5];
        directionIndex = attrs[6];
        stopIndex = attrs[7];
        endStopId = attrs[8];
        // params must have at least two elements even when the second is null; a missing or null
        // variant becomes -1.
        unitIndices = params[1]==null ? new int[0] : (int[])params[1];
        variant = params.length<3 || params[2]==null ? -1 : (Integer)params[2];
    }

    public int timeUntil(TimeOfDay now) {
        // With a 12-minute difference and an offset of 2, the result is 10.
        return now.differenceTo(departure).toMinutes() - offset;
    }

    /**
     * Looks names up by index in allUnitNames, in the order of unitIndices, keeping duplicates.
     */
    public List<String> getOtherUnitNames(String[] allUnitNames) {
        List<String> result = new ArrayList<String>();
        // With fewer than two indices the list stays empty, even if the single index differs from
        // unitIndex.
        if(unitIndices.length > 1)
            for(int index : unitIndices)
                if(unitIndex !=  index)
                    result.add(allUnitNames[index]);
        return result;
    }
}
