/*
 * Fills a BoundedSortedList with line history entries merged by HistoryElementMerger, and checks
 * the order through a string of their unit numbers, newest first. addItem puts an entry on top,
 * and insertItem also sets whether the entry is blocked.
 */
package eu.sydeto.util;

import org.junit.Test;

import eu.sydeto.data.HistoryElement;
import eu.sydeto.model.history.HistoryElementMerger;
import eu.sydeto.model.history.HistoryElementModel;
import eu.sydeto.model.history.LineElementModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The start-screen history: BoundedSortedList ruled by HistoryElementMerger. */
public class BoundedSortedListTest {

    private static HistoryElementModel line(int unit) {
        HistoryElement element = new HistoryElement();
        element.unit = unit;
        // Each unit gets its own stop index, unit 3 giving 0x10003, so entries for different units
        // differ.
        element.absoluteStopIndex = 0x10000 | unit;
        return new LineElementModel(element);
    }

    private static String units(BoundedSortedList<HistoryElementModel> list) {
        StringBuilder units = new StringBuilder();
        for (HistoryElementModel model : list.toList()) units.append(model.element.unit);
        return units.toString();
    }

    @Test
    public void newestFirstARepeatMovesUpAndTheOldestDropsOff() {
        // The capacity is 3.
        BoundedSortedList<HistoryElementModel> list = new BoundedSortedList<>(3, HistoryElementMerger.INSTANCE);
        list.addItem(line(1));
        list.addItem(line(2));
        list.addItem(line(3));
        assertEquals("321", units(list));

        // Re-adding unit 1 moves it to the top instead of adding a second copy.
        list.addItem(line(1));
        assertEquals("132", units(list));
        // A fourth unit at full capacity pushes out the bottom entry, unit 2.
        list.addItem(line(4));
        assertEquals("413", units(list));
    }

    @Test
    public void blockedEntriesStayOnTopAndKeepTheirFlagWhenRepeated() {
        BoundedSortedList<HistoryElementModel> list = new BoundedSortedList<>(3, HistoryElementMerger.INSTANCE);
        list.addItem(line(1));
        list.addItem(line(2));
        // Inserting unit 1 as blocked lifts it to the top, and the later unit 3 then goes below it
        // rather than above.
        list.insertItem(line(1), true);
        list.addItem(line(3));
        assertEquals("132", units(list));

        // A plain addItem of a blocked repeat keeps the flag, and insertItem with false clears it;
        // the order stays the same both times.
        list.addItem(line(1));
        assertTrue(list.get(0).isBlocked());
        list.insertItem(line(1), false);
        assertFalse(list.get(0).isBlocked());
        assertEquals("132", units(list));
    }
}
