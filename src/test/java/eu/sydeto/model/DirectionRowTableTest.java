/*
 * Builds a DirectionRowTable from stop-id sequences and the STOPS names, and checks the label
 * getRow gives each direction. A direction whose end stop is repeated in another direction is
 * expected to be told apart by a stop on its way or by its first stop.
 */
package eu.sydeto.model;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DirectionRowTableTest {
    private static final String[] STOPS = {"Rataje", "Kapliczna", "Most", "Ogrody", "Wilczak"};

    @Test
    public void repeatedEndStopsAreToldApartByAThroughOrFromStop() {
        // In this test each id is 0x10000 plus the stop's index in STOPS, so 0x10003 is index 3,
        // Ogrody.
        int[][] directions = {
                {0x10000, 0x10001, 0x10002, 0x10003},   // Rataje - Ogrody
                {0x10003, 0x10002, 0x10000},            // Ogrody - Rataje
                {0x10000, 0x10004, 0x10003},            // Rataje - Wilczak - Ogrody
                {0x10001, 0x10002, 0x10003}};           // Kapliczna - Ogrody
        DirectionRowTable table = new DirectionRowTable(directions, STOPS);

        // Rows 0 and 2 both run Rataje to Ogrody, yet row 0 keeps the plain label.
        assertEquals(DirectionRow.ofStop(0x10003, "Ogrody"), table.getRow(0));
        assertEquals(DirectionRow.ofStop(0x10000, "Rataje"), table.getRow(1));
        // Row 2 is told apart by Wilczak, a middle stop that row 0 lacks.
        assertEquals(DirectionRow.ofStopThrough(0x10003, "Ogrody", "Wilczak"), table.getRow(2));
        // Every stop of row 3 also lies on row 0, so only its different first stop, Kapliczna,
        // tells it apart.
        assertEquals(DirectionRow.ofStopFrom(0x10003, "Ogrody", "Kapliczna"), table.getRow(3));
    }
}
