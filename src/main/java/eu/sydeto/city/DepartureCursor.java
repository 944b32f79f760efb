package eu.sydeto.city;

import eu.sydeto.data.DatabaseCore;
import eu.sydeto.data.UnitOnStop;

import java.util.ArrayList;

/**
 * A window of upcoming times for one direction, starting at hour startHour and spanning
 * HOURS_TO_SCAN hours.
 */
public class DepartureCursor {
    public TimeOfDay[] times;
    public int position;
    public int modeIndex;
    public int startHour;
    public boolean valid;

    public static int LOOKAHEAD = 5;
    private static byte HOURS_TO_SCAN = 3;

    public static DepartureCursor forStop(DatabaseCore database, int unitIndex, int directionIndex, int stopIndex, byte mode, byte startHour) throws Exception {
        DepartureCursor result = new DepartureCursor();
        UnitOnStop unitOnStop = database.getUnitOnStopTracked(unitIndex, directionIndex, stopIndex, mode | 0x200, startHour, HOURS_TO_SCAN);
        ArrayList<TimeOfDay> times = new ArrayList<TimeOfDay>(20);


        byte[][] modeMinutes = unitOnStop.timetable[mode];

        // Reads consecutive hours and wraps 23 to 0, so starting at 22 it reads 22, 23 and 0. An
        // hour with a null minute array adds nothing.
        for(int h=startHour, checked=0; checked < HOURS_TO_SCAN; checked++, h++, h%=24) {
            byte[] minutes = modeMinutes[h];
            if(minutes != null) {
                for(int j=0; j<minutes.length; j++) {
                    times.add(new TimeOfDay(h, minutes[j]));
                }
            }
        }

        result.times = new TimeOfDay[times.size()];
        times.toArray(result.times);
        result.modeIndex = mode;
        result.startHour = startHour;
        result.valid = true;
        result.position = 0;
        return result;
    }

    /**
     * position only moves forward, to the first time at or after now, because isAfter is
     * inclusive. A different mode invalidates the cursor for good. With fewer than LOOKAHEAD
     * times left, it stays valid only while now is still in hour startHour.
     */
    public void advanceTo(TimeOfDay now, int modeIndex) {
        valid = valid && modeIndex == this.modeIndex;

        if(!valid)
            return;

        int len = times.length;
        for(; position < len; position++) {
            if(times[position].isAfter(now))
                break;
        }

        if(position >= len || position + LOOKAHEAD > len) {
            valid = now.getHours() == startHour;
        }
    }

}
