/*
 * Launches the app in a fresh Robolectric environment and checks three things: the top activity is
 * the city chooser, its list holds exactly Poznań, Tychy, Warszawa and Wrocław in that order, and
 * nothing was logged at error level under the "ginger" tag.
 */
package eu.sydeto;

import android.app.Activity;
import android.util.Log;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import eu.sydeto.stubs.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsTheCityChooser() throws Exception {
        Activity top = AppHost.launch(RuntimeEnvironment.getApplication());

        assertEquals(CitiesActivity.class, top.getClass());
        ListView cities = top.findViewById(android.R.id.list);
        String[] names = new String[cities.getAdapter().getCount()];
        // Items are read back through the adapter and joined with commas, so one string comparison
        // checks both the entries and their order.
        for (int i = 0; i < names.length; i++) names[i] = (String) cities.getAdapter().getItem(i);
        assertEquals("Poznań,Tychy,Warszawa,Wrocław", String.join(",", names));
        assertTrue(ShadowLog.getLogsForTag("ginger").stream().noneMatch(log -> log.type == Log.ERROR));
    }
}
