/*
 * Drives the purchase refresh by calling onPurchasesLoaded directly with hand-made purchases, then
 * reads back the latest purchase time and the expired-donation date from a fresh AppSettings and
 * asks AdChecker whether ads show.
 */
package eu.sydeto;

import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import eu.sydeto.util.AdChecker;
import eu.sydeto.util.AppSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The purchase refresh of GingerApplication and the ad rules that follow from it. The billing
 * stand-in answers unpaid; these tests hand the app's billing manager purchases themselves.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseStateTest {
    /**
     * One day in milliseconds; the trailing L makes the last product long.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private Served served;
    private GingerApplication app;

    @Before
    public void serve() throws Exception {
        served = new Served();
        app = (GingerApplication) served.app;
    }

    /**
     * purchaseTime is now minus daysAgo days, and the token carries daysAgo so each purchase
     * differs.
     */
    private static Purchase bought(long daysAgo) throws Exception {
        return new Purchase("{\"productId\":\"eu.sydeto.tea\",\"purchaseTime\":" + (System.currentTimeMillis() - daysAgo * DAY)
                + ",\"purchaseToken\":\"token" + daysAgo + "\"}", "signature");
    }

    @Test
    public void aRecentPurchaseCountsAndItsLapseLeavesAnExpiryDate() throws Exception {
        served.open(0);
        assertTrue(AdChecker.isAdEnabled(app));

        app.getBilling().onPurchasesLoaded(Arrays.asList(bought(100), bought(3)));
        AppSettings settings = new AppSettings(app);
        // Rounds the age of the stored time to whole days: adding half a day before dividing turns
        // three days plus the few milliseconds the test took into 3, so the newer purchase was
        // kept.
        assertEquals(3, (new Date().getTime() - settings.getLatestPurchaseTime().get().getTime() + DAY / 2) / DAY);
        assertNull(settings.getExpiredDonationDate().get());
        assertFalse(AdChecker.isAdEnabled(app));

        // An empty list after a counted purchase clears the time and records an expiry, which
        // brings ads back.
        app.getBilling().onPurchasesLoaded(Collections.emptyList());
        settings = new AppSettings(app);
        assertNull(settings.getLatestPurchaseTime().get());
        assertNotNull(settings.getExpiredDonationDate().get());
        assertTrue(AdChecker.isAdEnabled(app));
    }

    @Test
    public void anOldPurchaseIsConsumedAndNeverCounts() throws Exception {
        served.open(0);
        // Unlike three days, 93 days leaves neither a latest time nor an expiry date.
        app.getBilling().onPurchasesLoaded(Collections.singletonList(bought(93)));
        AppSettings settings = new AppSettings(app);
        assertNull(settings.getLatestPurchaseTime().get());
        assertNull(settings.getExpiredDonationDate().get());
    }

    @Test
    public void aCityWithoutAdsShowsNone() throws Exception {
        // Dropping the ad line from this city's conf switches ads off there.
        served.edit("wro", text -> text.replace("conf ad=1\n", ""));
        served.open(3);
        assertFalse(AdChecker.isAdEnabled(app));
    }
}
