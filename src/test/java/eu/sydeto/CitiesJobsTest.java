/*
 * Robolectric tests of how the app downloads a city's data: on first start, in the forced update
 * with its retry, from the update menu, through the version check, on a city change, and on three
 * kinds of download failure. Each test gets a fresh Served, so it works on its own copy of the
 * data files behind a local DataServer and may edit or stop that server. Steps tap views through
 * shadows, let AppHost settle the screens, then read the line grid, toasts, dialogs or settings.
 */
package eu.sydeto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import eu.sydeto.stubs.AppHost;
import eu.sydeto.stubs.DataServer;
import eu.sydeto.util.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CitiesJobsTest {
    private Served served;

    @Before
    public void serve() throws Exception {
        served = new Served();
    }

    @Test
    public void firstStartDownloadsTheChosenCityAndListsItsLines() throws Exception {
        Activity chooser = AppHost.launch(served.app);
        shadowOf((ListView) chooser.findViewById(android.R.id.list)).performItemClick(0);
        // The progress dialog must already be showing right after the tap, before settling lets
        // the download finish.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        Activity welcome = AppHost.settle(chooser);

        // A successful download leaves the start screen on top, with the chosen city's lines in
        // its grid.
        assertEquals(WelcomeActivity.class, welcome.getClass());
        assertEquals("2,9,51", Served.lines(welcome));
        assertEquals(welcome.getString(R.string.timetableWasJustUpdated), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forcedUpdateDownloadsAndItsRetryWorksAfterAFailure() throws Exception {
        // A city set in settings without its data makes the next launch open the forced-update
        // screen.
        AppSettings settings = new AppSettings(served.app);
        settings.getSelectedCity().set("poznan");
        settings.commitChanges();
        // The port is kept before the server stops, so a restarted server answers at the base URL
        // the app already uses.
        int port = new java.net.URL(served.server.baseUrl()).getPort();
        served.server.stop();

        Activity forced = AppHost.launch(served.app);
        assertEquals(ForceUpdateActivity.class, forced.getClass());
        View retry = forced.findViewById(R.id.fuButton);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("Retry", ((TextView) retry).getText().toString());
        assertEquals(forced.getString(R.string.errorOccurredDuringForceUpdate, forced.getString(R.string.errorServerUnreachable)),
                ((TextView) forced.findViewById(R.id.fuLabel)).getText().toString());

        // Same port and same sources, so the retry reaches working data, unlike the first attempt.
        served.server = new DataServer(port, served.sources);
        retry.performClick();
        Activity welcome = AppHost.settle(forced);

        assertEquals("2,9,51", Served.lines(welcome));
    }

    @Test
    public void menuUpdateDownloadsAgainAndReloadsTheNewData() throws Exception {
        Activity welcome = served.open(0);
        served.edit("poznan", text -> text + "line 16 Bus: Ogrody - Górczyn\nroute 16 OGR01 5 GOR01\nrun 16 0 6 20 30 0\n");

        shadowOf(welcome).clickMenuItem(R.id.wActionUpdate);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        welcome = AppHost.settle(welcome);

        assertEquals("2,9,51,16", Served.lines(welcome));
    }

    @Test
    public void versionCheckStoresTheServedVersionDownloadsANewerOneAndShowsItsMessage() throws Exception {
        Activity welcome = served.open(3);
        AppSettings settings = new AppSettings(served.app);
        String first = settings.getLastDataVersion().get();
        assertEquals(first, settings.getCurrentDataVersion().get());
        served.edit("wro", text -> text.replace("Tram 4 runs", "Tram 4 still runs"));
        // Clearing the last check time makes the next check due at once.
        settings.getLastUpdateCheck().clear();   // the hours between two checks have passed
        settings.commitChanges();

        // A newly built start screen runs the version check against the edited file.
        welcome = AppHost.settle(Robolectric.buildActivity(WelcomeActivity.class).setup().get());

        settings = new AppSettings(served.app);
        assertTrue(!first.equals(settings.getCurrentDataVersion().get()));
        // After the new download, the version in use and the last one seen are equal again, and
        // the edited text shows as the start-screen notice.
        assertEquals(settings.getLastDataVersion().get(), settings.getCurrentDataVersion().get());
        TextView notice = welcome.findViewById(R.id.notLabel);
        assertEquals("Tram 4 still runs every ten minutes in December.", notice.getText().toString());
        assertTrue(notice.isShown());
    }

    @Test
    public void chooseCityDownloadsAndShowsAnotherCity() throws Exception {
        Activity welcome = served.open(0);

        welcome = Served.chooseCity(welcome, 3);

        assertEquals("4,8,145", Served.lines(welcome));
    }

    @Test
    public void unreachableServerEndsInItsDialogAndLeavesTheChooserUsable() throws Exception {
        assertDownloadError("http://127.0.0.1:9/", served.app.getString(R.string.errorServerUnreachable));
    }

    @Test
    public void missingFileEndsInTheNotFoundDialog() throws Exception {
        String base = served.server.baseUrl() + "missing/";
        assertDownloadError(base, "Not found: " + base + "poz2.zip");
    }

    @Test
    public void textInsteadOfZipEndsInItsDialog() throws Exception {
        // The archive name lands in the query string of the cities.tab URL, so the reply is text,
        // and the message quotes its start.
        String base = served.server.baseUrl() + "cities.tab?";
        assertDownloadError(base, base + "poz2.zip returned text instead of the timetable: poznan\tPoznań");
    }

    /**
     * Points the app at baseUrl, picks row 0 on first start, and expects the chooser to stay on
     * top under a showing dialog whose message starts with the given text.
     */
    private void assertDownloadError(String baseUrl, String message) throws Exception {
        AppHost.useServer(served.app, baseUrl);
        Activity chooser = AppHost.launch(served.app);
        shadowOf((ListView) chooser.findViewById(android.R.id.list)).performItemClick(0);
        Activity top = AppHost.settle(chooser);

        assertEquals(CitiesActivity.class, top.getClass());
        // The dialog text is also the failure message, so a mismatch shows what was said, or null
        // when no dialog is showing.
        assertTrue(Served.dialogMessage(), Served.dialogMessage().startsWith(message));
    }
}
