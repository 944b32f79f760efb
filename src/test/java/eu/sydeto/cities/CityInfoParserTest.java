/*
 * Feeds tab-separated city lines to CityInfoParser.findCityInfo, each holding an id, a name, a
 * date such as 01/12/2026, a version and an optional message, with later fields ignored. Lookup by
 * id ignores case, a missing message comes back empty, and an unknown id gives null. An HTML page,
 * a line of only three fields, a blank name and a date that is not a date each make the lookup
 * throw.
 */
package eu.sydeto.cities;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class CityInfoParserTest {

    @Test
    public void findsTheCityIgnoringCaseWithAnOptionalMessage() throws Exception {
        List<String> tab = Arrays.asList("poznan\tPoznań\t01/12/2026\t3.5.7", "wro\tWrocław\t02/12/2026\t3.5.9\tTram 4 news\textra");

        CityInfoElement wro = CityInfoParser.findCityInfo(tab, "WRO");
        assertEquals("3.5.9", wro.version);
        assertEquals("Tram 4 news", wro.message);
        assertEquals("", CityInfoParser.findCityInfo(tab, "poznan").message);
        assertNull(CityInfoParser.findCityInfo(tab, "waw"));
    }

    @Test
    public void rejectsHtmlShortLinesAndEmptyFields() {
        String[][] tabs = {
                {"<html><body>proxy login</body></html>"},
                {"poznan\tPoznań\t01/12/2026"},
                {"poznan\t \t01/12/2026\t3.5.7"},
                {"poznan\tPoznań\tsoon\t3.5.7"}};
        for (String[] tab : tabs) {
            try {
                CityInfoParser.findCityInfo(Arrays.asList(tab), "poznan");
                fail("accepted " + tab[0]);
            } catch (Exception expected) {
            }
        }
    }
}
