package eu.sydeto.city;

import eu.sydeto.data.DatabaseCore;
import eu.sydeto.data.UnitOnStop;

import java.util.ArrayList;

/**
 * A window of upcoming times for one direction, starting at hour stopIndex and spanning
 * HOURS_TO_SCAN hours.
 */
public class DepartureCursor {
    public TimeOfDay[] times;
    public int position;
    public int directionIndex;
    public int stopIndex;
    public boolean valid;

    public static int LOOKAHEAD = 5;
    private static byte HOURS_TO_SCAN = 3;

    public static DepartureCursor forStop(DatabaseCore database, int routeIndex, int stopGroupId, int stopListIndex, byte direction, byte stopIndex) throws Exception {
        DepartureCursor result = new DepartureCursor();
        UnitOnStop unitOnStop = database.getUnitOnStopTracked(routeIndex, stopGroupId, stopListIndex, direction | 0x200, stopIndex, HOURS_TO_SCAN);
        ArrayList<TimeOfDay> times = new ArrayList<TimeOfDay>(20);


        byte[][] directionMinutes = unitOnStop.timetable[direction];

        // Reads consecutive hours and wraps 23 to 0, so starting at 22 it reads 22, 23 and 0. An
        // hour with a null minute array adds nothing.
        for(int h=stopIndex, checked=0; checked < HOURS_TO_SCAN; checked++, h++, h%=24) {
            byte[] minutes = directionMinutes[h];
            if(minutes != null) {
                for(int j=0; j<minutes.length; j++) {
                    times.add(new TimeOfDay(h, minutes[j]));
                }
            }
        }

        result.times = new TimeOfDay[times.size()];
        times.toArray(result.times);
        result.directionIndex = direction;
        result.stopIndex = stopIndex;
        result.valid = true;
        result.position = 0;
        return result;
    }

    /**
     * position only moves forward, to the first time at or after now, because isAfter is
     * inclusive. A different direction invalidates the cursor for good. With fewer than LOOKAHEAD
     * times left, it stays valid only while now is still in hour stopIndex.
     */
    public void advanceTo(TimeOfDay now, int directionIndex) {
        valid = valid && directionIndex == this.directionIndex;

        if(!valid)
            return;

        int len = times.length;
        for(; position < len; position++) {
            if(times[position].isAfter(now))
                break;
        }

        if(position >= len || position + LOOKAHEAD > len) {
            valid = now.getHours() == stopIndex;
        }
    }

}
