/*
 * Maps indexes 0 to 74 to one-character strings: symbols at 1 to 3, lowercase letters at 4 to 29,
 * uppercase at 30 to 55, and punctuation at 56 to 74.
 */
package eu.sydeto.data;

public class LegendSymbols {
    public static final String[] values = new String[74+1];

    static {
        values[0]="";
        values[1]="#";
        values[2]="$";
        values[3]="*";
        // Subtracting 4 gives the letter offset, so index 4 is 'a' and 29 is 'z'; the next loop
        // does the same from 30 for 'A'.
        for (int i = 4; i < 30; i++) {
            values[i] = Character.valueOf((char) (i + 'a' - 4)).toString();
        }
        for (int i = 30; i < 56; i++) {
            values[i] = Character.valueOf((char) (i + 'A' - 30)).toString();
        }
        values[56]="!";
        values[57]="@";
        values[58]="%";
        values[59]="^";
        values[60]="&";
        values[61]="(";
        values[62]=")";
        values[63]="-";
        values[64]="=";
        values[65]="+";
        values[66]="<";
        values[67]=">";
        values[68]="[";
        values[69]="]";
        values[70]="{";
        values[71]="}";
        values[72]="?";
        values[73]=":";
        values[74]=";";
    }
}
