/*
 * Holds a mutable record of stop indices, direction, unit and a flags byte, with accessors that
 * each set or test one bit of flags. equals and hashCode agree on which fields count, so instances
 * can serve as hash keys.
 */
package eu.sydeto.data;

public class HistoryElement {
    public int absoluteStopIndex;
    public byte stopIndex;
    /**
     * Bit flags: 0x1 = blocked, 0x2 = planner, 0x4 = chronologic.
     */
    public byte flags;
    public byte direction;
    public int absoluteDirectionStopIndex;
    public int unit;

    public void setChronologic(boolean chronologic) {
        flags &= ~0x4;
        if (chronologic){
            flags |= 0x4;
        }
    }
    public boolean getChronologic() {
        return (flags & 0x4) != 0;
    }
    /**
     * Tests a raw flags byte without needing an instance.
     */
    public static boolean getChronologic(byte flags) {
        return (flags & 0x4) != 0;
    }

    /**
     * Clearing before setting makes false turn the bit off: flags 0x7 after setPlanner(false)
     * becomes 0x5.
     */
    public void setPlanner(boolean planner) {
        flags &= ~0x2;
        if (planner){
            flags |= 0x2;
        }
    }
    public boolean getPlanner() {
        return (flags & 0x2) != 0;
    }
    public static boolean getPlanner(byte flags) {
        return (flags & 0x2) != 0;
    }

    public void setBlocked(boolean blocked) {
        flags &= ~0x1;
        if (blocked){
            flags |= 0x1;
        }
    }
    public boolean getBlocked() {
        return (flags & 0x1) != 0;
    }

    @Override
    public boolean equals(Object obj) {
        HistoryElement hi = (HistoryElement) obj;
        // The blocked flag is ignored; chronologic entries compare only by stop and flags.
        return hi != null && absoluteStopIndex == hi.absoluteStopIndex &&
                (flags & 0xFE) == (hi.flags & 0xFE) &&
                (getChronologic() || (unit == hi.unit && stopIndex == hi.stopIndex &&
                        direction == hi.direction && absoluteDirectionStopIndex == hi.absoluteDirectionStopIndex));
    }

    @Override
    public int hashCode() {
        // Masks out bit 0x1 and, for chronologic entries, drops the other fields, matching equals.
        // Example: absoluteStopIndex 10 and flags 0x5 give 10 + 4*3 = 22.
        return absoluteStopIndex + (flags & ~0x1) * 3 +
                (getChronologic() ? 0 :
                        unit * 5 +  absoluteDirectionStopIndex * 7 + stopIndex * 11 + direction * 13);
    }
}
