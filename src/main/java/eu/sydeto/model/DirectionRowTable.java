package eu.sydeto.model;

import java.util.HashSet;
import java.util.Set;

/**
 * Builds one label per direction. Directions sharing an end stop name are told apart by a stop the
 * others do not visit.
 */
public class DirectionRowTable {

    private DirectionRow[] rows;

    public DirectionRowTable(int[][] stopsForLine, String[] stopMap) {
        int countDirections = stopsForLine.length;

        rows = new DirectionRow[countDirections];

        Set<String> endStops = new HashSet<>();

        for (int line = 0; line < countDirections; line++) {

            DirectionRow directionRow;

            int endStopCount = stopsForLine[line].length;

            // The last stop is the end stop, so each direction needs at least one stop.
            int endStopId = stopsForLine[line][endStopCount - 1];

            // Only the low 16 bits index stopMap, while the row keeps the full id; e.g. id 0x20005
            // reads stopMap[5].
            int endStopIndex = endStopId & 0xffff;
            String endStop = stopMap[endStopIndex];

            // The first direction reaching an end stop name gets a plain row. Later ones with that
            // name get a through or from stop.
            if (endStops.contains(endStop)) {

                // Determine through stops

                Set<Integer> otherDirectionStops = new HashSet<>();

                // Gathers the stops of every other direction ending at the same stop index,
                // including directions listed after this one.
                for (int otherDirectionLine = 0; otherDirectionLine < countDirections; otherDirectionLine++) {

                    if (otherDirectionLine == line)
                        continue;

                    int[] otherDirection = stopsForLine[otherDirectionLine];

                    int otherEndStopId = otherDirection[otherDirection.length-1];

                    int otherEndStopIndex = otherEndStopId & 0xffff;

                    if(endStopIndex==otherEndStopIndex) {

                        for (int s = 0; s < otherDirection.length; s++) {
                            int stopId = otherDirection[s];
                            otherDirectionStops.add(stopId & 0xffff);
                        }
                    }
                }

                int[] stops = stopsForLine[line];

                String throughStop = null;
                int throughIndex = -1;

                // The first stop, excluding the end stop, that none of those directions visit
                // becomes the through stop.
                for (int i = 0; i < stopsForLine[line].length - 1; i++) {

                    int stopIndex = stops[i] & 0xffff;

                    if (!otherDirectionStops.contains(stopIndex)) {
                        throughStop = stopMap[stopIndex & 0xffff];
                        throughIndex = i;
                        break;
                    }
                }

                // If every stop is shared, the first stop is used. With a single stop, throughStop
                // stays null and throughIndex stays -1.
                if(throughStop==null && endStopCount>1) {
                    throughStop = stopMap[stops[0] & 0xffff];
                    throughIndex=0;
                }

                // A distinguishing stop at index 0 is shown as the origin rather than as a through
                // stop.
                if (throughIndex == 0) {
                    directionRow = DirectionRow.ofStopFrom(endStopId, endStop, throughStop);
                } else {
                    directionRow = DirectionRow.ofStopThrough(endStopId, endStop, throughStop);
                }


            } else {
                endStops.add(endStop);
                directionRow = DirectionRow.ofStop(endStopId, endStop);
            }

            rows[line] = directionRow;
        }
    }

    public int getCount() {
        return this.rows.length;
    }

    public DirectionRow getRow(int position) {
        return this.rows[position];
    }
}
