/*
 * Prepares one timetable of a unit for display: rows are hours holding departure minutes, with a
 * parallel table of legend indices per departure. The constructor records which hours have
 * departures and gives each legend a symbol string, plain legends first so that combined legends,
 * which list stop numbers between backquotes, reuse the same characters; the selected legend is
 * flagged instead of getting a symbol. The lookup methods then read these arrays by hour and
 * position, or search forward from a time of day.
 */
package eu.sydeto.city;

import eu.sydeto.data.UnitOnStop;
import eu.sydeto.util.StringArrays;
import eu.sydeto.util.SymbolCycle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LegendTimetable implements TimeLookup {

    private final UnitOnStop unit;
    /**
     * Per hour row and per departure, an index into symbols and selected; 0 means no legend.
     */
    private final byte[][] legendIndices;
    private final String selectedLegend;
    public final int timetableIndex;
    /**
     * Hours that have at least one departure, in ascending order.
     */
    public final int[] activeIndices;
    public final int activeCount;
    /** Symbols shown for each legend index. */
    private final String[] symbols;
    /**
     * Parallel to symbols: true where a legend equals, or a combined legend references,
     * selectedLegend.
     */
    private final boolean[] selected;
    /** Maps symbol characters back to legend names. */
    private final HashMap<Character, String> symbolNames;

    /**
     * Prepares various lookups for the timetable.
     * @param unit represents the stop the timetable relates to
     * @param stops names referenced by number from combined legends
     * @param selectedLegend legend that is flagged separately instead of getting a symbol
     * @param timetableIndex is selecting a timetable of the passed unit
     */
    public LegendTimetable(UnitOnStop unit, String[] stops, String selectedLegend, int timetableIndex) {
        this.unit = unit;
        this.timetableIndex = timetableIndex;
        this.selectedLegend = selectedLegend;
        byte[][] tt = unit.timetable[this.timetableIndex];
        // Two passes over the hours, one to count and one to fill; with departures only at hours 5
        // and 6, activeCount is 2 and activeIndices is {5, 6}.
        int k = 0;
        final int length = tt.length;
        for (int i = 0; i < length; ++i)
            if (tt[i]!=null && tt[i].length!=0)
                ++k;
        activeCount = k;
        activeIndices = new int[activeCount];
        for (int i=0, c=0; i<length && c<activeCount; ++i)
            if (tt[i]!=null && tt[i].length!=0)
                activeIndices[c++] = i;
        // Slot i holds legend i-1; slot 0 stays an empty, unselected symbol.
        symbols = new String[unit.legends.length + 1];
        selected = new boolean[unit.legends.length + 1];
        HashMap<String,String> map = new HashMap<String, String>(5);
        symbolNames = new HashMap<Character, String>(5);
        for (int i = 0; i < symbols.length; ++i)
            symbols[i] = "";
        SymbolCycle csc = new SymbolCycle();
        for (int i = 1; i < symbols.length; ++i) {
            String s = unit.legends[i-1];
            // Every legend needs at least one character, since charAt(0) is read.
            if(s.charAt(0) != '`') {
                if(matchesSelected(s)) {
                    selected[i] = true;
                    continue;
                }
                char c = csc.next();
                symbols[i] = Character.toString(c);
                symbolNames.put(c, s);
                map.put(s, symbols[i]);
            }
        }
        // Second pass: each number between backquotes indexes stops; a name already given a symbol
        // reuses it, while a new one takes the next character. If stops[3] had symbol X and
        // stops[7] is new, the slot becomes X followed by that character.
        for (int i = 1; i < symbols.length; ++i) {
            String s = unit.legends[i-1];
            if(s.charAt(0) == '`') {
                StringBuilder sb = new StringBuilder(5);
                for(String name : StringArrays.split(s, "`")) {
                    String f = stops[Integer.parseInt(name)];
                    if(matchesSelected(f)) {
                        selected[i] = true;
                        continue;
                    }
                    String t = map.get(f);
                    if(t == null) {
                        char c = csc.next();
                        t = Character.toString(c);
                        map.put(f, t);
                        symbolNames.put(c, f);
                    }
                    sb.append(t);
                }
                symbols[i] = sb.toString();
            }
        }
        legendIndices = unit.legendIndices[this.timetableIndex];
    }

    private boolean matchesSelected(String name) {
        return selectedLegend!=null && selectedLegend.equals(name);
    }

    /**
     * index is a position among active hours, not an hour.
     */
    public byte[] getTimes(int index) {
        return unit.timetable[timetableIndex][activeIndices[index]];
    }

    /**
     * Reverse of activeIndices: gives the position of an hour among active hours, and 0 when the
     * hour has no departures.
     */
    public int findIndex(int activeItemIndex) {
        for(int i=0, e=activeIndices.length; i<e; ++i)
            if(activeIndices[i] == activeItemIndex)
                return i;
        return 0;
    }

    public String[] getLegendNames(int activeItemIndex, int minutes) {
        List<String> res = new ArrayList<String>();
        // Here activeItemIndex indexes the hour row directly; the first position holding the given
        // minute selects the symbol, and characters with no stored name are skipped.
        byte[] times = unit.timetable[timetableIndex][activeItemIndex];
        int index = 0;
        while(index < times.length)
            if(minutes == times[index])
                break;
            else ++index;
        String symbol = getSymbol(activeItemIndex, index);
        for(int i=0; i<symbol.length(); ++i) {
            char key = symbol.charAt(i);
            String value = symbolNames.get(key);
            if(value != null)
                res.add(value);
        }
        if(isSelected(activeItemIndex, index))
            res.add(selectedLegend);
        return res.toArray(new String[0]);
    }

    @Override
    public TimeOfDay nextTime(TimeOfDay timeOfDay) {
        byte[][] tt = unit.timetable[timetableIndex];
        // Scans up to 25 rows from the current hour, wrapping after 23, so tt needs 24 rows. The
        // first row counts only minutes strictly later than now; later rows give their first
        // departure, and the 25th revisits the starting hour for the next day. At 10:30 with {15,
        // 45} at hour 10 the result is 10:45; with only {15} there and nothing else, it is 10:15.
        // Returns null when all rows are empty.
        for (int h = timeOfDay.getHours(), i=0; i<25; ++i, h %= 24) {
            int length = tt[h]==null ? 0 : tt[h].length;
            if (i == 0) {
                int m = timeOfDay.getMinutes();
                for (int k=0; k< length; ++k) {
                    if (tt[h][k] > m)
                        return new TimeOfDay(h, tt[h][k]);
                }
            } else if (length > 0) {
                return new TimeOfDay(h, tt[h][0]);
            }
            ++h;
        }
        return null;
    }

    public String getSymbol(int activeItemIndex, int timeDiffMinutesIndex) {
        return symbols[legendIndices[activeItemIndex][timeDiffMinutesIndex]];
    }

    public boolean isSelected(int activeItemIndex, int timeDiffMinutesIndex) {
        return selected[legendIndices[activeItemIndex][timeDiffMinutesIndex]];
    }
}
