/*
 * Tests route search, route history and the history widget through the screens of the city at row
 * 0, opened fresh before each test. finder walks from the start screen's all-stops menu through a
 * searched stop, its first line and the end-stop list to the route finder; route adds the first
 * mode choice, and at sets a time and lets the search finish. Results are read with Served.rows,
 * which renders every adapter row as text, so rides out of view count too. History tests run
 * searches first and then build a new start screen so it loads the stored entries.
 */
package eu.sydeto;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import eu.sydeto.model.history.HistoryAdapter;
import eu.sydeto.stubs.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RouteHistoryWidgetJobsTest {
    private Served served;
    /**
     * Reassigned when a test rebuilds the start screen; finder opens its menu from whichever
     * screen is stored here.
     */
    private Activity welcome;

    @Before
    public void openPoznan() throws Exception {
        served = new Served();
        welcome = served.open(0);
    }

    /** All stops, a tap on the start, "find a route from here", the end stop, then weekdays at 10:00. */
    private Activity route(String from, String to) throws Exception {
        Activity finder = finder(from, to);
        finder.findViewById(R.id.rouMode).performClick();
        // The mode dialog is answered with item 0 and settled before the time picker opens.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(0);
        return at(AppHost.settle(finder), 10, 0);
    }

    private Activity finder(String from, String to) throws Exception {
        shadowOf(welcome).clickMenuItem(R.id.wActionAllStops);
        // The stop list must settle before its search box and rows can be used.
        Activity stops = AppHost.settle(welcome);
        ((EditText) stops.findViewById(R.id.searchbox)).setText(from);
        // Row 0 is taken after the search text is applied, then the first line of that stop must
        // lead to the end-stop chooser.
        Activity lines = Served.click(AppHost.settle(stops), android.R.id.list, 0);
        Activity ends = Served.click(lines, android.R.id.list, 0);
        assertEquals(StopsToRouteActivity.class, ends.getClass());
        ((EditText) ends.findViewById(R.id.searchbox)).setText(to);
        Activity finder = Served.click(AppHost.settle(ends), android.R.id.list, 0);
        assertEquals(FindRouteActivity.class, finder.getClass());
        return finder;
    }

    private static Activity at(Activity finder, int hour, int minute) throws Exception {
        finder.findViewById(R.id.rouTime).performClick();
        // The time is set in the picker and confirmed with its positive button; settling then lets
        // the search for that time finish.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return AppHost.settle(finder);
    }

    @Test
    public void findsARideWithOneChangeAndADirectOneWhenTheStopsAreSwitched() throws Exception {
        Activity finder = route("Rataje", "Górczyn");

        assertEquals("2 at 10 : 00\n→ Ogrody\nChange in 5 min at Most Dworcowy\n9 at 10 : 10 → Górczyn\nArrival at 10 : 15\n",
                Served.rows(finder.findViewById(R.id.rouRoutes)));

        // Switching the stops reruns the search in the other direction; only the first ride's
        // start is checked.
        shadowOf(finder).clickMenuItem(R.id.frActionSwitchStops);
        finder = AppHost.settle(finder);
        String back = Served.rows(finder.findViewById(R.id.rouRoutes));
        assertTrue(back, back.startsWith("9 at 10 : 03\n→ Wilczak\n"));
    }

    @Test
    public void theComfortableRouteWaitsForALaterChange() throws Exception {
        Activity finder = route("Rataje", "Górczyn");

        shadowOf(finder).clickMenuItem(R.id.frActionToggleComfortableRoute);
        finder = AppHost.settle(finder);

        String rides = Served.rows(finder.findViewById(R.id.rouRoutes));
        assertTrue(rides, rides.contains("9 at 10 : 22 → Górczyn\n"));
    }

    @Test
    public void noConnectionAndTheSameStopAreSaid() throws Exception {
        // At 1:00 there is no ride from Wilczak to Kapliczna.
        Activity finder = at(finder("Wilczak", "Kapliczna"), 1, 0);
        assertEquals(finder.getString(R.string.rouNoConnectionFound), ((TextView) finder.findViewById(R.id.rouStatus)).getText().toString());

        Activity timetable = Served.timetable(welcome);
        shadowOf(timetable).clickMenuItem(R.id.tActionRouteFrom);
        // The timetable screen from Served.timetable offers a route from its stop; choosing
        // Kapliczna as the end gives the same-stop message, so that timetable's stop is Kapliczna.
        Activity ends = AppHost.settle(timetable);
        ((EditText) ends.findViewById(R.id.searchbox)).setText("Kapliczna");
        finder = Served.click(AppHost.settle(ends), android.R.id.list, 0);
        assertEquals(finder.getString(R.string.rouTheSameStartEndStop), ((TextView) finder.findViewById(R.id.rouStatus)).getText().toString());
    }

    @Test
    public void aRideOffersTheStopScheduleAndTheLineTimetableOnItsStop() throws Exception {
        Activity finder = route("Rataje", "Górczyn");
        ListView rides = finder.findViewById(R.id.rouRoutes);
        // The second ride container of the first result opens the routeDetails dialog fragment
        // with its options.
        rides.getChildAt(0).findViewById(R.id.rowSingleChangeContainer2).performClick();
        AppHost.settle(finder);
        DialogFragment choice = (DialogFragment) ((AppCompatActivity) finder).getSupportFragmentManager().findFragmentByTag("routeDetails");
        ListView options = ((AlertDialog) choice.getDialog()).getListView();
        assertEquals("Timetable of line 9", options.getAdapter().getItem(1));

        shadowOf(options).performItemClick(1);
        Activity timetable = AppHost.settle(finder);

        assertEquals(TimetableActivity.class, timetable.getClass());
        assertEquals("9", ((TextView) timetable.findViewById(R.id.ttLineName)).getText().toString());
        assertEquals("Most Dworcowy", ((TextView) timetable.findViewById(R.id.ttStopName)).getText().toString());
        assertEquals("→ Górczyn", ((TextView) timetable.findViewById(R.id.ttDirectionName)).getText().toString());
    }

    @Test
    public void historyShowsReopensBlocksAndClearsItsEntries() throws Exception {
        route("Rataje", "Górczyn");
        route("Wilczak", "Kapliczna");
        welcome = AppHost.settle(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        ListView history = welcome.findViewById(R.id.wsHistory);
        String rows = Served.rows(history);
        assertTrue(rows, rows.startsWith("Wilczak → Kapliczna\n"));
        assertTrue(rows, rows.contains("Rondo Rataje → Górczyn\n"));
        // A finished row update reloads the list, which replaces the timed reload that is waiting.
        HistoryAdapter adapter = (HistoryAdapter) history.getAdapter();
        // The loop walks the main looper's queue through its private mMessages and next fields and
        // counts messages whose callback is the adapter; a count of one means a single reload is
        // pending, not two.
        adapter.onRefreshSignal(true);
        int reloads = 0;
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next"))
            if (m.getCallback() == adapter) reloads++;
        assertEquals(1, reloads);

        // Tapping the favourite mark on row 1 moves that entry to the top, ahead of the newer
        // search.
        history.getChildAt(1).findViewById(R.id.hFavourite).performClick();
        assertTrue(Served.rows(history).startsWith("Rondo Rataje → Górczyn\n"));

        // After the reorder row 1 holds Wilczak → Kapliczna, so reopening it gives a finder that
        // names Wilczak.
        Activity reopened = Served.click(welcome, R.id.wsHistory, 1);
        assertEquals(FindRouteActivity.class, reopened.getClass());
        assertTrue(Served.texts(reopened).contains("Wilczak"));

        shadowOf(welcome).clickMenuItem(R.id.wActionClearHistory);
        assertEquals(0, ((GingerApplication) served.app).getHistory().getSize());
        // Clearing the history hides the list as well as emptying the store.
        assertEquals(View.GONE, history.getVisibility());
    }

    @Test
    public void theHistorySectionCollapsesAndExpands() throws Exception {
        route("Rataje", "Górczyn");
        welcome = AppHost.settle(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        View header = welcome.findViewById(R.id.wsHistoryHeader);

        // Each tap is a raw down and up touch pair on the header, and each one flips the list's
        // visibility.
        tap(header);
        assertEquals(View.GONE, welcome.findViewById(R.id.wsHistory).getVisibility());
        tap(header);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.wsHistory).getVisibility());
    }

    private static void tap(View view) {
        // Both events use time 0 and position (1, 1), a point inside the header.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void widgetsShowTheHistoryAndRefreshWhenItChanges() throws Exception {
        route("Rataje", "Górczyn");
        // Broadcasts are delivered so the widget provider starts its update service, and
        // runWidgetService runs the last one started.
        AppHost.deliverBroadcasts(served.app);
        AppWidgetManager widgets = AppWidgetManager.getInstance(served.app);
        int id = shadowOf(widgets).createWidget(WidgetProviderMedium.class, R.layout.widget);
        served.runWidgetService();
        View view = shadowOf(widgets).getViewFor(id);
        assertEquals("Rondo Rataje → Górczyn", ((TextView) view.findViewById(R.id.hStopBold)).getText().toString());
        // With one history entry the second row stays invisible.
        assertEquals(View.INVISIBLE, view.findViewById(R.id.hRow2).getVisibility());

        route("Wilczak", "Kapliczna");
        AppHost.deliverBroadcasts(served.app);
        served.runWidgetService();
        view = shadowOf(widgets).getViewFor(id);
        assertEquals("Wilczak → Kapliczna", ((TextView) view.findViewById(R.id.hStopBold)).getText().toString());
        assertEquals("Rondo Rataje → Górczyn", ((TextView) view.findViewById(R.id.hStopBold2)).getText().toString());

        // Visiting a timetable changes the newest widget row so that its bold stop text is gone.
        Served.timetable(welcome);
        AppHost.deliverBroadcasts(served.app);
        served.runWidgetService();
        assertEquals(View.GONE, shadowOf(widgets).getViewFor(id).findViewById(R.id.hStopBold).getVisibility());

        // The view kept from before the last refreshes still opens the start screen when its root
        // is clicked.
        view.findViewById(R.id.wRoot).performClick();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(served.app).getNextStartedActivity().getComponent().getClassName());
    }
}
