/*
 * Mutable pair of a minute and a legend index; the byte minute is widened to an int field.
 */
package eu.sydeto.data;

public class MinuteEntry {
    public int minute;
    public byte legendIndex;

    public MinuteEntry(byte minute, byte legendIndex) {
        this.minute = minute;
        this.legendIndex = legendIndex;
    }
}
