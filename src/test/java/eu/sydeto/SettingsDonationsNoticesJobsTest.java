package eu.sydeto;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import eu.sydeto.city.TimeOfDay;
import eu.sydeto.data.DatabaseCore;
import eu.sydeto.data.FindRouteResult;
import eu.sydeto.model.history.LineElementModel;
import eu.sydeto.model.history.ModelRequest;
import eu.sydeto.model.history.RouteElementModel;
import eu.sydeto.model.route.PreferredCountReader;
import eu.sydeto.stubs.AppHost;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.NoticeType;
import eu.sydeto.util.UpdateChecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsDonationsNoticesJobsTest {
    private Served served;
    private Activity welcome;

    @Before
    public void openPoznan() throws Exception {
        served = new Served();
        welcome = served.open(0);
    }

    /**
     * A new instance per call, so reads see only what has been committed.
     */
    private AppSettings settings() {
        return new AppSettings(served.app);
    }

    private String stopsOfLine2() throws Exception {
        Activity directions = Served.click(AppHost.settle(Robolectric.buildActivity(WelcomeActivity.class).setup().get()), R.id.wsLines, 0);
        return Served.texts(Served.click(directions, android.R.id.list, 0).findViewById(android.R.id.list));
    }

    @Test
    public void settingsAreSavedReadBackAndGovernWhatTheyName() throws Exception {
        // The route model is loaded with the preferred count read before any change, so a later
        // refresh with the saved settings can be checked for needing a new load.
        RouteElementModel route = RouteElementModel.fromResult(new FindRouteResult(0x10000, 0x10007, 0, new TimeOfDay(10, 0), 4));
        route.load(((GingerApplication) served.app).getDatabase(), new ModelRequest(0, new TimeOfDay(10, 0), new PreferredCountReader().readPreferredCount(settings())));
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity screen = controller.get();
        View notices = screen.findViewById(R.id.setForcedNotificationContainer);
        assertEquals(View.GONE, notices.getVisibility());
        int[] boxes = {R.id.setCheckDaily, R.id.setUseOnlyWifiForBackground, R.id.setNotWalking, R.id.setPekaDisabled, R.id.setPeka50Percent, R.id.setDiagnosticMode};
        // Each click flips its box: setCheckDaily starts checked and the rest unchecked, as the
        // read-back on the reopened screen shows.
        for (int box : boxes) screen.findViewById(box).performClick();
        ((SeekBar) screen.findViewById(R.id.setComfortableSwitchSeekBar)).setProgress(4);
        // Values are checked only after pause, the point at which the screen is expected to have
        // stored them.
        controller.pause();

        AppSettings saved = settings();
        assertEquals(false, saved.isAllowNetworkCheckInBackground().get());
        assertEquals(true, saved.isUpdateOnlyOnWifi().get());
        assertEquals(true, saved.isComfortableRoute().get());
        assertEquals(true, saved.isPekaDisabled().get());
        assertEquals(true, saved.isPeka50Percent().get());
        assertEquals(true, saved.isDiagnosticMode().get());
        // The seek bar progress of 4 is read back as 6, two above the progress.
        assertEquals(6, (int) saved.getFindRouteComfortSwitch().get());
        route.refresh(new ModelRequest(0, new TimeOfDay(10, 0), new PreferredCountReader().readPreferredCount(saved)));
        // With the saved settings the loaded route reports that it must load again.
        assertTrue(route.needsLoad());
        assertEquals(View.VISIBLE, notices.getVisibility());
        // The background check was switched off, so no version check is due.
        assertFalse(UpdateChecker.shouldPerformVersionCheck(served.app));
        // With the Peka option disabled the stop list shows no 0.30 price.
        assertFalse(stopsOfLine2().contains("0.30"));

        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        for (int box : boxes) assertEquals(box != R.id.setCheckDaily, ((CheckBox) again.findViewById(box)).isChecked());
        again.findViewById(R.id.setPekaDisabled).performClick();
        // Enabling Peka again with the 50 percent box on shows 0.15, half of 0.30.
        assertTrue(stopsOfLine2(), stopsOfLine2().contains("03\n0.15\nKapliczna\n"));
    }

    @Test
    public void aCommitWritesOnlyWhatChangedSinceAndKeepsAPendingReset() {
        // Both instances are made before any commit, and each commit writes only the keys set on
        // that instance since its own last commit.
        AppSettings first = settings(), second = settings();
        first.getSelectedStop().set(5);
        first.commitChanges();
        second.getSelectedStop().set(7);
        second.commitChanges();
        // first has nothing new to write, so its repeat commit leaves the 7 from second.
        first.commitChanges();
        assertEquals(7, (int) settings().getSelectedStop().get());

        second.getSelectedStop().clear();
        // clear is pending: the instance still reads 7 until it commits, after which a new read
        // gives -1.
        assertEquals(7, (int) second.getSelectedStop().get());
        second.commitChanges();
        assertEquals(-1, (int) settings().getSelectedStop().get());
    }

    @Test
    public void theThemeSpinnerSwitchesTheScreens() throws Exception {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Spinner themes = screen.findViewById(R.id.setBackground);

        // Spinner index 2 stores the Light theme, and a newly built start screen takes its theme
        // style.
        themes.setSelection(2);
        AppHost.settle(screen);

        assertEquals("Light", settings().getTheme().get().toString());
        WelcomeActivity light = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(R.style.MyTheme_Light, light.getThemeResId());
    }

    @Test
    public void donationsListThreeUnpaidRowsAndAPurchaseFails() throws Exception {
        shadowOf(welcome).clickMenuItem(R.id.wActionDonate);
        Activity donations = AppHost.settle(welcome);
        ListView rows = donations.findViewById(android.R.id.list);
        String texts = Served.texts(rows);
        assertTrue(texts, texts.startsWith("Tea\nBuy the developers a tea\n...\nCroissant\n"));
        assertTrue(texts, texts.contains("Dinner\n"));
        // No row says bought, as none of the three items is paid.
        assertFalse(texts, texts.contains("bought"));

        shadowOf(rows).performItemClick(0);
        AppHost.settle(donations);
        // Buying fails with error code 3, shown as a toast, and no purchase time is stored.
        assertEquals("Purchase failed with error: 3", ShadowToast.getTextOfLatestToast());
        assertNull(settings().getLatestPurchaseTime().get());
    }

    @Test
    public void aCityConfCanOfferABurgerInsteadOfTheDinner() throws Exception {
        // City row 3 has a conf that puts a burger among the donations in place of the dinner.
        welcome = Served.chooseCity(welcome, 3);

        shadowOf(welcome).clickMenuItem(R.id.wActionDonate);
        String texts = Served.texts(AppHost.settle(welcome).findViewById(android.R.id.list));
        assertTrue(texts, texts.contains("Burger\nBuy the developers a burger\n"));
    }

    @Test
    public void eachForcedNoticeShowsAndItsButtonRunsItsAction() throws Exception {
        // A route search and one stop seen on two lines, which the settings and stop-schedule
        // notices look for in the history.
        GingerApplication app = (GingerApplication) served.app;
        DatabaseCore db = app.getDatabase();
        app.getHistory().add(RouteElementModel.fromResult(new FindRouteResult(0x10000, 0x10007, 0, new TimeOfDay(10, 0), 5)));
        app.getHistory().add(LineElementModel.fromStop(db.getUnitOnStopTracked(0, 0, 1, 0, (byte) 0, (byte) 24)));
        app.getHistory().add(LineElementModel.fromStop(db.getUnitOnStopTracked(2, 0, 0, 0, (byte) 0, (byte) 24)));
        // Each row gives the notice type, the expected button label, and what the button starts:
        // an activity class name, an intent action, null for nothing, or download for a progress
        // dialog.
        Object[][] notices = {
                {NoticeType.Rate, "Rate", Intent.ACTION_VIEW},
                {NoticeType.ShareGinger, "Share", Intent.ACTION_CHOOSER},
                {NoticeType.Intro, "Watch", Intent.ACTION_VIEW},
                {NoticeType.FirstDonation, "OK", DonationsActivity.class.getName()},
                {NoticeType.HistoryCollapsed, "Tell us", Intent.ACTION_CHOOSER},
                {NoticeType.FindRouteSwitchTime, "Settings", SettingsActivity.class.getName()},
                {NoticeType.ChronologicFirstTime, "Show", ChronologicScheduleActivity.class.getName()},
                {NoticeType.ServerMessage, "OK", null},
                {NoticeType.NoLatestVersion, "Check now", "download"},
                {NoticeType.Update, "Update", "download"}};
        for (Object[] notice : notices) {
            AppSettings settings = settings();
            // Forcing the notice makes a newly built start screen show that notice.
            settings.getForcedNotification().set((NoticeType) notice[0]);
            settings.commitChanges();
            Activity screen = AppHost.settle(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
            View bar = screen.findViewById(R.id.wsStatusBar);
            assertEquals(notice[1], ((TextView) screen.findViewById(R.id.notExecute)).getText().toString());

            screen.findViewById(R.id.notExecute).performClick();

            assertEquals(View.GONE, bar.getVisibility());
            // getNextStartedActivity takes the intent off the queue, so it is not seen again in a
            // later round.
            Intent started = shadowOf(screen).getNextStartedActivity();
            // Share and Tell us go through a chooser, so their started action is ACTION_CHOOSER;
            // implicit intents have no component, hence the fallback to the action.
            if ("download".equals(notice[2])) assertTrue(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
            else if (notice[2] == null) assertEquals(null, started);
            else assertEquals(notice[2], started.getComponent() != null ? started.getComponent().getClassName() : started.getAction());
            // Settling after each click lets the button's work finish before the next notice is
            // forced.
            AppHost.settle(screen);
        }
        // Showing the server message stores the hash of its label string as the shown message.
        assertEquals(getString(R.string.notificationServerMessageLabel).hashCode(), (int) settings().getMessageDisplayHash().get());
    }

    private String getString(int id) {
        return served.app.getString(id);
    }

    @Test
    public void theCrossDismissesANoticeAndAtMostOneShowsADay() throws Exception {
        AppSettings settings = settings();
        settings.getForcedNotification().set(NoticeType.Widget);
        settings.commitChanges();
        Activity screen = AppHost.settle(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        screen.findViewById(R.id.notClear).performClick();
        // The cross hides the bar at once.
        assertEquals(View.GONE, screen.findViewById(R.id.wsStatusBar).getVisibility());

        settings = settings();
        // With no forced notice the screen picks its own, but one was already shown that day, so
        // the bar stays hidden.
        settings.getForcedNotification().set(null);
        settings.commitChanges();
        screen = AppHost.settle(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        assertEquals(View.GONE, screen.findViewById(R.id.wsStatusBar).getVisibility());
    }

    @Test
    public void aboutShowsEachCheckTimeUnderItsOwnLabelAndTheAppVersion() throws Exception {
        AppSettings settings = settings();
        // The two check times differ, so each label must carry the year of its own time.
        settings.getLastUpdateCheck().set(new Date(2000000000000L));
        settings.getLastSuccessfulUpdateCheck().set(new Date(1900000000000L));
        settings.commitChanges();

        shadowOf(welcome).clickMenuItem(R.id.wActionAbout);
        AppHost.settle(welcome);
        Dialog about = ShadowDialog.getLatestDialog();
        // The title reads About, and the description begins with the city, the timetable and the
        // app version.
        assertEquals("About", ((TextView) about.findViewById(android.R.id.title)).getText().toString());

        String description = ((TextView) about.findViewById(R.id.aDescription)).getText().toString();
        assertTrue(description, description.startsWith("Poznań\nTimetable of 1/12/2026\nVersion 3.5.1"));
        TextView status = about.findViewById(R.id.aUpdateStatus);
        String checks = status.getText().toString();
        assertTrue(checks, checks.matches("Last check: .*2033.*\nLast successful check: .*2030.*"));
        // The text's laid-out height plus the top padding must fit inside the view, so neither
        // check line is cut off.
        assertTrue(status.getLayout().getHeight() + status.getTotalPaddingTop() <= status.getHeight());
    }

    @Test
    public void feedbackSharesTheDiagnosticsAndTheLogIsOfferedInDiagnosticModeOnly() throws Exception {
        shadowOf(welcome).clickMenuItem(R.id.wActionSendFeedback);
        // Feedback starts a chooser, and the send intent it wraps sits in EXTRA_INTENT with the
        // subject and a body that opens with a prompt.
        Intent send = shadowOf(welcome).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("Feedback", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Describe the problem here."));

        // The log item stays hidden until diagnostic mode is committed and invalidateOptionsMenu
        // rebuilds the menu.
        assertFalse(shadowOf(welcome).getOptionsMenu().findItem(R.id.wActionShowLog).isVisible());
        AppSettings settings = settings();
        settings.isDiagnosticMode().set(true);
        settings.commitChanges();
        welcome.invalidateOptionsMenu();
        AppHost.settle(welcome);
        assertTrue(shadowOf(welcome).getOptionsMenu().findItem(R.id.wActionShowLog).isVisible());
    }
}
