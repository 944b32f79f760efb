/*
 * Tests the gates that decide whether a reminder notice may appear: the static date check
 * DismissibleChooser.isAllowedToDisplay with a 21-day interval, ShareGingerNotificationFactory,
 * which reads its dates and display count from AppSettings, and DailyCounter, which raises a
 * notice type's display count. The tests run under Robolectric so that AppSettings has an
 * application context to store its values in.
 */
package eu.sydeto.model.notifications.reminders;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import eu.sydeto.model.notifications.DailyCounter;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.NoticeType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NoticeGatesTest {
    /**
     * DAY is long, so days * DAY in daysAgo is long arithmetic: 400 days is 34,560,000,000 ms,
     * which is beyond the int range.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final Date today = new Date();

    private Date daysAgo(int days) {
        return new Date(today.getTime() - days * DAY);
    }

    @Test
    public void theChooserAllowsOneNoticeADayNoneAfterACloseAndRespectsTheInterval() {
        // With no earlier dates at all, the notice may show.
        assertTrue(DismissibleChooser.isAllowedToDisplay(today, null, null, null, 21));
        // With the second and third dates both three days back, display is refused.
        assertFalse(DismissibleChooser.isAllowedToDisplay(today, daysAgo(3), daysAgo(3), null, 21));
        // A second date of today blocks display when the fourth date is thirty days back, but not
        // when the fourth is also today.
        assertFalse(DismissibleChooser.isAllowedToDisplay(today, today, null, daysAgo(30), 21));
        assertTrue(DismissibleChooser.isAllowedToDisplay(today, today, null, today, 21));
        // With the second and fourth dates both 10 days back, the 21-day interval has not passed;
        // at 22 days it has.
        assertFalse(DismissibleChooser.isAllowedToDisplay(today, daysAgo(10), null, daysAgo(10), 21));
        assertTrue(DismissibleChooser.isAllowedToDisplay(today, daysAgo(22), null, daysAgo(22), 21));
    }

    @Test
    public void aFactoryWaitsForItsDaysAndStopsAfterItsDisplays() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        // With only the first-use date set, even far back, the factory is expected to show
        // nothing.
        settings.getFirstUseDate().set(daysAgo(400));
        ShareGingerNotificationFactory share = new ShareGingerNotificationFactory();
        assertFalse(share.create(RuntimeEnvironment.getApplication(), settings, false).hasNotification());

        // Four days since the notification-area date are too few and five are enough, so the
        // required wait is more than four days and at most five.
        settings.getNotificationAreaDate().set(daysAgo(4));
        assertFalse(share.create(RuntimeEnvironment.getApplication(), settings, false).hasNotification());
        settings.getNotificationAreaDate().set(daysAgo(5));
        assertTrue(share.create(RuntimeEnvironment.getApplication(), settings, false).hasNotification());

        // At five displays the factory gives nothing, while a call with true as its third argument
        // is still expected to give a notification.
        settings.getSpecialNotificationDisplayCount(NoticeType.ShareGinger).set(5);
        assertFalse(share.create(RuntimeEnvironment.getApplication(), settings, false).hasNotification());
        assertTrue(share.create(RuntimeEnvironment.getApplication(), settings, true).hasNotification());
    }

    @Test
    public void theDailyCounterCountsADayOnce() {
        AppSettings settings = new AppSettings(RuntimeEnvironment.getApplication());
        DailyCounter counter = new DailyCounter();
        // Two increments on the same day raise the count only once.
        counter.increment(settings, NoticeType.Rate);
        counter.increment(settings, NoticeType.Rate);
        assertEquals(1, (int) settings.getSpecialNotificationDisplayCount(NoticeType.Rate).get());

        // Moving the last display date to yesterday lets the next increment count again, taking
        // the count from 1 to 2.
        settings.getLastSpecialNotificationDate(NoticeType.Rate).set(daysAgo(1));
        counter.increment(settings, NoticeType.Rate);
        assertEquals(2, (int) settings.getSpecialNotificationDisplayCount(NoticeType.Rate).get());
    }
}
