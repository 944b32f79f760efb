/*
 * Plain data holder with public fields and no logic; arrays start null and ints zero until filled.
 */
package eu.sydeto.data;

public class UnitOnStop
{
    public int[] stopIds;
    public int absoluteStopIndex;
    public int stopIndex;
    public int absoluteDirectionStopIndex;
    public int directionIndex;
    public int unitIndex;
    public String name;
    public String description;
    public String[] legends;
    public String[] stops;
    public int[] times;
    public byte[][][] legendIndices;
    public byte[][][] timetable;
}
