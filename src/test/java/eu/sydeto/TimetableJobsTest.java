/*
 * Drives the app's screens end to end under Robolectric after a city is opened before each test.
 * The path runs from the welcome screen's line grid through directions and stops to a timetable,
 * and from there to the mode picker, the minute and hour dialogs, the options menu, the live
 * departure bar, the all-stops search, the chronologic schedule and the history list. Each step
 * clicks a view through Served or AppHost and takes the activity that comes up as the next screen,
 * so a later step only works if the earlier one opened the expected activity. The app's history
 * size is checked as shared state after timetables and schedules are opened.
 */
package eu.sydeto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import eu.sydeto.city.TimeOfDay;
import eu.sydeto.stubs.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimetableJobsTest {
    /**
     * Harness built anew before each test; the tests use its app, its server and its static click
     * and text helpers.
     */
    private Served served;
    /**
     * Activity returned by served.open(0); every walk through the screens starts here.
     */
    private Activity welcome;

    @Before
    public void openPoznan() throws Exception {
        served = new Served();
        welcome = served.open(0);
    }

    private Activity timetableOfLine2AtKapliczna() throws Exception {
        Activity directions = Served.click(welcome, R.id.wsLines, 0);
        assertEquals(DirectionsActivity.class, directions.getClass());
        assertTrue(Served.texts(directions).contains("Line 2\nOgrody\nRondo Rataje\n"));
        Activity stops = Served.click(directions, android.R.id.list, 0);
        // The texts are passed as the failure message, so a mismatch shows the whole stop list.
        assertTrue(Served.texts(stops), Served.texts(stops).contains("03\n0.30\nKapliczna\n05\n0.60\nMost Dworcowy\n"));
        return Served.click(stops, android.R.id.list, 1);
    }

    /**
     * Reads a TextView's text by id; it throws a ClassCastException if the view is not a TextView
     * and a NullPointerException if no view has that id.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void lineGridDirectionsAndStopsLeadToTheTimetableWhichEntersTheHistory() throws Exception {
        Activity timetable = timetableOfLine2AtKapliczna();

        assertEquals(TimetableActivity.class, timetable.getClass());
        assertEquals("2", text(timetable, R.id.ttLineName));
        assertEquals("Kapliczna", text(timetable, R.id.ttStopName));
        assertEquals("→ Ogrody", text(timetable, R.id.ttDirectionName));
        assertEquals("Tram: Rondo Rataje - Ogrody", text(timetable, R.id.ttDescription));
        // Opening this one timetable leaves exactly one history entry.
        assertEquals(1, ((GingerApplication) served.app).getHistory().getSize());
    }

    @Test
    public void aDirectionPickedAgainOpensTheTimetableAtTheStopChosenBefore() throws Exception {
        Activity directions = Served.click(welcome, R.id.wsLines, 0);
        Served.click(Served.click(directions, android.R.id.list, 0), android.R.id.list, 1);
        // Back from the timetable and the stop list to the same line's directions.
        InstrumentationRegistry.getInstrumentation().callActivityOnStart(directions);

        // The same direction now skips the stop list and opens a timetable at the stop picked in
        // the first pass.
        Activity timetable = Served.click(directions, android.R.id.list, 0);
        assertEquals(TimetableActivity.class, timetable.getClass());
        assertEquals("Kapliczna", text(timetable, R.id.ttStopName));
    }

    @Test
    public void modePickerRedrawsTheHoursWithTheirLowFloorDepartures() throws Exception {
        Activity timetable = timetableOfLine2AtKapliczna();

        timetable.findViewById(R.id.ttModeName).performClick();
        Dialog days = ShadowDialog.getLatestDialog();
        // Item 2 of the mode dialog is the third mode, which the next assertion reads as Sundays
        // and holidays.
        shadowOf(((android.support.v7.app.AlertDialog) days).getListView()).performItemClick(2);
        // settle returns the activity on top after pending work, which may be a new instance, so
        // the reference is replaced before its views are read.
        timetable = AppHost.settle(timetable);

        assertEquals("Sundays and holidays", text(timetable, R.id.ttModeName));
        String hours = Served.rows(timetable.findViewById(R.id.ttDepartures));
        // Rows come joined with newlines: an hour label ending in a colon, followed by that hour's
        // minutes.
        assertTrue(hours, hours.startsWith("7:\n13\n43\n8:\n13\n43\n"));
    }

    @Test
    public void aMinuteOpensItsDepartureAndAnHourSharesItsMinutes() throws Exception {
        Activity timetable = timetableOfLine2AtKapliczna();

        // The first departures view tagged with a TimeOfDay is a single minute; clicking it opens
        // a dialog showing the time left, with a title in "hours : minutes" form.
        Served.tagged(timetable.findViewById(R.id.ttDepartures), TimeOfDay.class).performClick();
        Dialog departure = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) departure.findViewById(R.id.mTimeLeft)).getText().toString().startsWith("Departure in"));
        assertTrue(((TextView) departure.findViewById(android.R.id.title)).getText().toString().matches("\\d+ : \\d+"));
        departure.findViewById(R.id.mShare).performClick();
        // Share starts a chooser, and the shared text sits in the Intent wrapped as its
        // EXTRA_INTENT.
        Intent share = shadowOf(timetable).getNextStartedActivity();
        assertTrue(share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getStringExtra(Intent.EXTRA_TEXT).startsWith("Line 2 from Kapliczna at "));

        // A view tagged with an Integer is an hour cell; clicking it shares the whole hour as "H:
        // m, m, …" with one or more minutes.
        Served.tagged(timetable.findViewById(R.id.ttDepartures), Integer.class).performClick();
        share = shadowOf(timetable).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).matches("Line 2 from Kapliczna at \\d+: \\d+(, \\d+)*"));
    }

    @Test
    public void menuItemsOpenTheirScreens() throws Exception {
        Activity timetable = timetableOfLine2AtKapliczna();
        // items and opened are parallel arrays; the null entry stands for the feedback item, which
        // starts a chooser instead of a named activity.
        int[] items = {R.id.tActionLines, R.id.tActionStops, R.id.tActionChronologic, R.id.tActionRouteFrom, R.id.tActionBackToStart, R.id.tActionSendFeedback};
        String[] opened = {ChangeLinesActivity.class.getName(), StopsActivity.class.getName(), ChronologicScheduleActivity.class.getName(),
                StopsToRouteActivity.class.getName(), WelcomeActivity.class.getName(), null};
        for (int i = 0; i < items.length; i++) {
            shadowOf(timetable).clickMenuItem(items[i]);
            // getNextStartedActivity consumes the intent, so each pass of the loop sees only the
            // intent its own click started.
            Intent started = shadowOf(timetable).getNextStartedActivity();
            if (opened[i] == null) assertEquals(Intent.ACTION_CHOOSER, started.getAction());
            else assertEquals(opened[i], started.getComponent().getClassName());
        }
    }

    @Test
    public void liveBarShowsTheNextLiveDepartureAndItsRefreshAsksAgain() throws Exception {
        Activity timetable = timetableOfLine2AtKapliczna();
        TextView label = timetable.findViewById(R.id.liveLabel);
        // The label carries a two-digit HH:MM time, optionally followed by an arrow and a
        // direction.
        assertTrue(label.getText().toString(), label.getText().toString().matches("Next live departure: \\d\\d:\\d\\d( → .*)?"));

        // A new process restores the city when its first call asks for the live source.
        GingerApplication restarted = new GingerApplication();
        // attachBaseContext is protected, so it is called by reflection to give the new
        // application the running app's base context before onCreate runs.
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, served.app.getBaseContext()));
        restarted.onCreate();
        assertTrue(restarted.getScheduleSource().isEnabled());

        // With the server stopped the refresh request fails, and the bar shows the failure text
        // instead of a time.
        served.server.stop();
        timetable.findViewById(R.id.liveRefresh).performClick();
        AppHost.settle(timetable);
        assertTrue(label.getText().toString(), label.getText().toString().startsWith("Live departures failed: "));
    }

    @Test
    public void aCityWithoutLiveDeparturesHidesTheBar() throws Exception {
        // Chooses the fourth entry of the city list and opens its timetable; for that city the
        // live departure container is GONE.
        Activity timetable = Served.timetable(Served.chooseCity(welcome, 3));

        assertEquals("Dominikański", text(timetable, R.id.ttStopName));
        assertEquals(android.view.View.GONE, timetable.findViewById(R.id.ttLifeSchedule).getVisibility());
    }

    @Test
    public void allStopsSearchLeadsToTheLinesOfAStop() throws Exception {
        shadowOf(welcome).clickMenuItem(R.id.wActionAllStops);
        // settle on the welcome screen returns the activity that the menu item started.
        Activity allStops = AppHost.settle(welcome);
        ((EditText) allStops.findViewById(R.id.searchbox)).setText("dwor");
        // "dwor" matches both stops although their names capitalise it, and "Most Dworcowy" shows
        // the match need not be at the start of the name; settling lets the filtered list apply.
        AppHost.settle(allStops);
        assertEquals("Most Dworcowy\nDworzec Zachodni\n", Served.texts(allStops.findViewById(android.R.id.list)));

        // Position 1 is Dworzec Zachodni.
        Activity lines = Served.click(allStops, android.R.id.list, 1);
        assertEquals("Find a route from here\n2\n51\n", Served.texts(lines.findViewById(android.R.id.list)));
        Activity line51 = Served.click(lines, android.R.id.list, 2);
        assertEquals(TimetableActivity.class, line51.getClass());
        assertEquals("Dworzec Zachodni", text(line51, R.id.ttStopName));
        Activity line2 = Served.click(lines, android.R.id.list, 1);
        assertEquals(DirectionsActivity.class, line2.getClass());
    }

    @Test
    public void chronologicScheduleListsEveryLineAtTheStopAndEntersTheHistory() throws Exception {
        shadowOf(timetableOfLine2AtKapliczna()).clickMenuItem(R.id.tActionChronologic);
        Activity chronologic = AppHost.settle(welcome);
        assertEquals(ChronologicScheduleActivity.class, chronologic.getClass());

        chronologic.findViewById(R.id.chModeName).performClick();
        // Item 1 is the second mode, Saturdays.
        shadowOf(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        chronologic = AppHost.settle(chronologic);

        assertEquals("Saturdays", text(chronologic, R.id.chModeName));
        String hours = Served.rows(chronologic.findViewById(R.id.chDepartures));
        // The merged list shows the minutes of every line at the stop in time order, each followed
        // by its legend symbol.
        assertTrue(hours, hours.contains("8:\n08# \n14# \n20* \n28# \n34# \n48# \n54# \n9:\n"));
        Served.tagged(chronologic.findViewById(R.id.chDepartures), eu.sydeto.city.Departure.class).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.mTimeLeft) != null);
        // Both the timetable and the chronologic schedule were recorded, so the history now holds
        // two entries.
        assertEquals(2, ((GingerApplication) served.app).getHistory().getSize());
    }

    @Test
    public void historyEntriesReopenTheirTimetableAndSchedule() throws Exception {
        shadowOf(timetableOfLine2AtKapliczna()).clickMenuItem(R.id.tActionChronologic);
        AppHost.settle(welcome);
        // A newly built welcome activity is used so that its history list shows both visits.
        welcome = AppHost.settle(org.robolectric.Robolectric.buildActivity(WelcomeActivity.class).setup().get());

        // The newest entry comes first: position 0 is the chronologic schedule and position 1 the
        // timetable opened before it.
        Activity schedule = Served.click(welcome, R.id.wsHistory, 0);
        assertEquals(ChronologicScheduleActivity.class, schedule.getClass());
        assertEquals("Kapliczna", text(schedule, R.id.chStopName));
        Activity timetable = Served.click(welcome, R.id.wsHistory, 1);
        assertEquals(TimetableActivity.class, timetable.getClass());
        assertEquals("→ Ogrody", text(timetable, R.id.ttDirectionName));
    }
}
