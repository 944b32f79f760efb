/*
 * Builds one DirectionRow per direction of a line, labelled by its last stop, adding a hint only
 * when an earlier direction already ends at a stop with the same name. For such a repeat it
 * gathers every stop of all other directions ending at the same stop index, then picks the first
 * stop of this direction, before its end, that none of them visit. That stop becomes a through
 * hint, or a from hint when it is the first stop. If every stop is shared, the first stop is used
 * as a from hint.
 */
package eu.sydeto.model;

import java.util.HashSet;
import java.util.Set;

public class DirectionRowTable {

    private DirectionRow[] rows;

    public DirectionRowTable(int[][] stopsForLine, String[] stopNames) {
        int countDirections = stopsForLine.length;

        rows = new DirectionRow[countDirections];

        // Names of end stops seen so far; matching is by name, so the first direction to reach a
        // name gets no hint and later ones do.
        Set<String> endStops = new HashSet<>();

        for (int direction = 0; direction < countDirections; direction++) {

            DirectionRow directionRow;

            int endStopCount = stopsForLine[direction].length;

            // Each direction array must be non-empty; an empty one throws
            // ArrayIndexOutOfBoundsException here.
            int endStopId = stopsForLine[direction][endStopCount - 1];

            // Only the low 16 bits index stopNames, while the row keeps the full id; e.g. id 0x20005
            // reads stopNames[5].
            int endStopIndex = endStopId & 0xffff;
            String endStop = stopNames[endStopIndex];

            if (endStops.contains(endStop)) {

                // Determine through stops

                Set<Integer> otherDirectionStops = new HashSet<>();

                // Other directions are matched by end stop index, not name, and later directions
                // in the array count too; if only the names match, the set stays empty.
                for (int otherDirectionIndex = 0; otherDirectionIndex < countDirections; otherDirectionIndex++) {

                    if (otherDirectionIndex == direction)
                        continue;

                    int[] otherDirection = stopsForLine[otherDirectionIndex];

                    int otherEndStopId = otherDirection[otherDirection.length-1];

                    int otherEndStopIndex = otherEndStopId & 0xffff;

                    if(endStopIndex==otherEndStopIndex) {

                        for (int s = 0; s < otherDirection.length; s++) {
                            int stopId = otherDirection[s];
                            // Stored as low-16-bit indices, so ids differing only in their high
                            // bits count as the same stop.
                            otherDirectionStops.add(stopId & 0xffff);
                        }
                    }
                }

                int[] stops = stopsForLine[direction];

                String throughStop = null;
                int throughIndex = -1;

                // The loop stops one short of the end so the shared end stop is never chosen.
                // Example: this direction [1,2,3,9] and another [1,4,9] ending at 9 give the set
                // {1,4,9}; stop 1 is shared, stop 2 is not, so stop 2 at index 1 becomes a through
                // hint.
                for (int i = 0; i < stopsForLine[direction].length - 1; i++) {

                    int stopIndex = stops[i] & 0xffff;

                    if (!otherDirectionStops.contains(stopIndex)) {
                        throughStop = stopNames[stopIndex & 0xffff];
                        throughIndex = i;
                        break;
                    }
                }

                // Every stop before the end is shared, so the first stop is used as a from hint. A
                // one-stop direction skips this, leaving throughIndex -1 and a null throughStop,
                // which yields no subtitle.
                if(throughStop==null && endStopCount>1) {
                    throughStop = stopNames[stops[0] & 0xffff];
                    throughIndex=0;
                }

                // Index 0 means the distinguishing stop is where the route starts, so it is shown
                // as a from hint.
                if (throughIndex == 0) {
                    directionRow = DirectionRow.ofStopFrom(endStopId, endStop, throughStop);
                } else {
                    directionRow = DirectionRow.ofStopThrough(endStopId, endStop, throughStop);
                }


            } else {
                endStops.add(endStop);
                directionRow = DirectionRow.ofStop(endStopId, endStop);
            }

            rows[direction] = directionRow;
        }
    }

    public int getCount() {
        return this.rows.length;
    }

    public DirectionRow getRow(int position) {
        return this.rows[position];
    }
}
