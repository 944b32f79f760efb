/*
 * Generates the poznan city files from a text description with CitySource, writes them to a
 * temporary directory and opens a Database2 over it, checking the version before each test. The
 * tests then read the header arrays, a line's timetable at one stop with its legend indices, the
 * reverse direction and the lines through a stop. They also cover route searches with different
 * change times and the empty schedule of a stop that no line serves.
 */
package eu.sydeto.data;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import eu.sydeto.city.RouteHeader;
import eu.sydeto.city.TimeOfDay;
import eu.sydeto.city.Timetable;
import eu.sydeto.util.StringArrays;
import eu.sydeto.stubs.CitySource;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Database2 reading the files that the stand-in server generates for poznan. */
@RunWith(RobolectricTestRunner.class)
public class GeneratedCityTest {
    private Database2 db;

    @Before
    public void generate() throws Exception {
        CitySource source = CitySource.read(new File("stubs/data/poznan.txt"));
        db = generated(source);
        assertEquals(source.version(), db.getVersionString());
    }

    /**
     * Writes every generated file under its own name into a new temporary directory and opens the
     * database on that path; both the setup and the unserved-stop test use it.
     */
    private static Database2 generated(CitySource source) throws Exception {
        File dir = Files.createTempDirectory("v2").toFile();
        for (Map.Entry<String, byte[]> file : source.files("http://127.0.0.1:1/").entrySet())
            Files.write(new File(dir, file.getKey()).toPath(), file.getValue());
        return new Database2(RuntimeEnvironment.getApplication(), dir.getPath());
    }

    @Test
    public void aChangeBetweenTwoBollardsTakesTheSwitchTime() throws Exception {
        // Stop ids combine 0x10000 with the stop's index, so these are stops 0 and 7.
        int rataje = 0x10000, gorczyn = 0x10007;
        // With a 5-minute change the second ride leaves at :10; a 10-minute change moves it to the
        // ride at :22.
        assertEquals(10, firstChange(db.findRoutesCached(new FindRouteResult(rataje, gorczyn, 0, new TimeOfDay(10, 0), 5))));
        assertEquals(22, firstChange(db.findRoutesCached(new FindRouteResult(rataje, gorczyn, 0, new TimeOfDay(10, 0), 10))));
    }

    private static int firstChange(FindRouteResult result) {
        // Rides of the first route; index 1 is the ride taken after the first change, so this
        // throws if no route or only one ride is found.
        RouteHeader second = result.Routes[0].rides[1];
        return second.departure.getMinutes();
    }

    @Test
    public void aStopThatNoLineServesHasAnEmptySchedule() throws Exception {
        File source = File.createTempFile("poznan", ".txt");
        // Appends a stop line that no route mentions, so the city gains a stop with no service.
        Files.write(source.toPath(), (new String(Files.readAllBytes(new File("stubs/data/poznan.txt").toPath()), "UTF-8")
                + "stop NOW01 Nowa\n").getBytes("UTF-8"));
        Database2 withUnservedStop = generated(CitySource.read(source));
        // Builds the new stop's id from its index the same way as the fixed ids above.
        int nowa = 0x10000 | StringArrays.indexOf(withUnservedStop.stops, "Nowa");

        // An empty chronologic schedule still builds a Timetable, one with no active hours whose
        // nextTime returns null instead of a time.
        Timetable schedule = new Timetable(withUnservedStop.findChronologicSchedulesTracked(nowa, 0, new TreeMap<>()),
                nowa, 0, withUnservedStop.units, withUnservedStop.lowFloorDescription);
        assertEquals(0, schedule.getActiveHourCount());
        assertEquals(null, schedule.nextTime(new TimeOfDay(10, 0)));
    }

    @Test
    public void readsTheHeader() {
        assertArrayEquals(new String[]{"2", "9", "51"}, db.units);
        assertArrayEquals(new String[]{"Weekdays", "Saturdays", "Sundays and holidays"}, db.modes);
        assertEquals("Rondo Rataje", db.stops[0]);
        assertEquals("Low-floor vehicle (niskopodłogowy)", db.lowFloorDescription);
    }

    @Test
    public void shiftsTheTimetableToTheStopAndKeepsItsLegends() throws Exception {
        // The result's stopIndex points at Kapliczna, and the hour-7 minutes and legend indices
        // come back for this stop, with index 1 marking the low-floor legend held in legends[0].
        UnitOnStop kapliczna = db.getUnitOnStop(0, 0, 1, 0, (byte) 0, (byte) 24);

        assertEquals("Kapliczna", kapliczna.stops[kapliczna.stopIndex]);
        assertArrayEquals(new int[]{0, 2, 6, 9}, kapliczna.times);
        assertArrayEquals(new byte[]{3, 10, 18, 25, 33, 40, 48, 55}, kapliczna.timetable[0][7]);
        assertArrayEquals(new byte[]{1, 0, 1, 0, 1, 0, 1, 0}, kapliczna.legendIndices[0][7]);
        assertEquals("Low-floor vehicle (niskopodłogowy)", kapliczna.legends[0]);
        assertEquals("Tram: Rondo Rataje - Ogrody", kapliczna.description);
    }

    @Test
    public void readsTheReturnDirection() throws Exception {
        // In the reverse direction the stops run from Ogrody back to Rondo Rataje, and the third
        // mode has its own hour-7 minutes.
        UnitOnStop ogrody = db.getUnitOnStop(0, 1, 0, 2, (byte) 0, (byte) 24);

        assertArrayEquals(new String[]{"Ogrody", "Dworzec Zachodni", "Most Dworcowy", "Kapliczna", "Rondo Rataje"}, ogrody.stops);
        assertArrayEquals(new byte[]{10, 40}, ogrody.timetable[2][7]);
        assertArrayEquals(new String[]{"2", "9"}, db.findLinesForStop(0x010002, 0xFFFF));
    }
}
