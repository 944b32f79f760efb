/*
 * Shows the donation products as a list and runs the purchase flow for the tapped item through the
 * application's BillingManager. onResume fills the list from the manager's cached SKU details and
 * purchases and registers two listeners, and onPause removes them, so list refreshes and failure
 * toasts only arrive while the screen is in front. A tap is bounds-checked and throttled to one
 * launch per 20 seconds. It then either launches a new purchase or, if a matching purchase is
 * already owned, asks whether to donate again; a yes consumes that purchase and launches the new
 * one only after consumption reports code 0.
 */
package eu.sydeto;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import eu.sydeto.model.billing.BillingManager;
import eu.sydeto.model.billing.DonationAdapter;
import eu.sydeto.model.billing.DonationElement;
import eu.sydeto.model.billing.DonationFactory;
import eu.sydeto.model.billing.DonationItem;
import eu.sydeto.model.billing.PurchaseErrorListener;
import eu.sydeto.model.billing.PurchaseLoadListener;
import eu.sydeto.ui.Dialogs;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.ToolbarAdHelper;

import java.util.List;

public class DonationsActivity extends AppCompatActivity {

    /**
     * Minimum gap in seconds between two purchase launches; clicks inside this window only show a
     * wait message.
     */
    private static final long PURCHASE_DELTA_SECONDS = 20;

    private DonationFactory itemMapper;
    private TextView descriptionView;

    /**
     * Any exception from the click path, including the bounds checks in onDonationClicked, is
     * logged and shown as an error dialog instead of reaching the list view.
     */
    private AdapterView.OnItemClickListener itemClickListener = (parent, view, position, id) -> {
        try {
            onDonationClicked(position);
        } catch (Exception e) {
            GingerLog.logException("DonationsActivity.onDonationClicked", e);
            Dialogs.createErrorDialog(DonationsActivity.this, e).show();
        }
    };

    /**
     * The passed purchase list is ignored because refreshList reads the manager's current
     * purchases itself.
     */
    private PurchaseLoadListener queryPurchasesListener = purchases -> {
        try {
            refreshList();
        } catch (Exception e) {
            GingerLog.logException("DonationsActivity.queryPurchasesFinishedListener", e);
            Dialogs.createErrorDialog(DonationsActivity.this, e).show();
        }
    };
    private PurchaseErrorListener purchaseFailedListener = responseCode -> {
        try {
            Toast.makeText(DonationsActivity.this, "Purchase failed with error: " + responseCode, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            GingerLog.logException("DonationsActivity.purchaseFailedListener", e);
            Dialogs.createErrorDialog(DonationsActivity.this, e).show();
        }
    };

    /**
     * Epoch milliseconds of the last launch attempt; -1 lets the first throttle check pass,
     * because the elapsed time then covers the whole epoch.
     */
    private long lastPurchaseTime = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppSettings settings = new AppSettings(this);
        setTheme(settings.getTheme().get().getThemeRes());
        super.onCreate(savedInstanceState);

        boolean darkTheme;
        // If the application configuration cannot be read, the failure is logged and the dinner
        // keeps its own resources.
        try {
            darkTheme = ((GingerApplication) getApplication()).getConfiguration().isPasibusInsteadOfDinnerEnabled();
        } catch (Exception e) {
            GingerLog.logException("DonationsActivity.onCreate", e);
            darkTheme = false;
        }

        setContentView(R.layout.listwithextradescription);

        ListView donationList = (ListView)findViewById(android.R.id.list);
        descriptionView = (TextView) findViewById(R.id.extradescription);
        // The factory keeps the theme and the configuration flag and is reused by every
        // refreshList call, so it must exist before onResume runs.
        itemMapper = new DonationFactory(this, settings.getTheme().get(), darkTheme);

        donationList.setOnItemClickListener(itemClickListener);
        ToolbarAdHelper.setupToolbarWithHome(this);

        ToolbarAdHelper.hideTitle(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((GingerApplication) getApplication()).trackActivity(this);
        // The list is filled from the cached billing data before the listeners are added, so the
        // screen is populated even if no purchase update arrives.
        refreshList();

        BillingManager manager = ((GingerApplication) getApplication()).getBilling();
        manager.addPurchaseListener(queryPurchasesListener);
        manager.addStateListener(purchaseFailedListener);
    }

    private void refreshList() {
        BillingManager manager = ((GingerApplication) getApplication()).getBilling();
        List<SkuDetails> skuDetails = manager.getSkuDetails();
        List<Purchase> purchases = manager.getPurchases();
        // get the list view and fill it with the donation items
        ListView donationList = (ListView)findViewById(android.R.id.list);

        DonationItem[] values = itemMapper.buildDonationItems(skuDetails, purchases);

        DonationAdapter adapter = new DonationAdapter(values,
                (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        donationList.setAdapter(adapter);

        // With no purchases the plain subtitle is shown; a purchase of any product switches to the
        // already-purchased subtitle.
        if ( purchases.size() == 0) {
            descriptionView.setText(R.string.donationSubTitle);
        } else {
            descriptionView.setText(R.string.donationAlreadyPurchasedSubTitle);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        BillingManager manager = ((GingerApplication) getApplication()).getBilling();
        // Both listeners must be removed here, matching the two added in onResume, so the billing
        // manager stops calling into a paused activity.
        manager.removePurchaseListener(queryPurchasesListener);
        manager.removeStateListener(purchaseFailedListener);
    }

    private void onDonationClicked(int position) throws Exception {
        if (position < 0)
            throw new Exception("Index is less than 0: " + position);

        // The position is checked against the static donation table, not the adapter, because the
        // click index is used directly into DonationElement.donations.
        if (position >= DonationElement.donations.length)
            throw new Exception("Out of range value " + position);

        // Integer division truncates: a launch 5.9 seconds ago counts as 5, so the toast asks to
        // wait 20 - 5 = 15 seconds.
        long secondsAgoFromLastPurchase = secondsSinceLastPurchase();
        if (secondsAgoFromLastPurchase < PURCHASE_DELTA_SECONDS) {
            trackAction("tooquick");

            long remaining = PURCHASE_DELTA_SECONDS - secondsAgoFromLastPurchase;
            Toast.makeText(this, getString(R.string.donationPleaseWait, remaining), Toast.LENGTH_LONG).show();
            return;
        }

        DonationElement toLaunch = DonationElement.donations[position];
        startPurchase(toLaunch);
    }

    private void startPurchase(DonationElement element) {
        // The timestamp is taken before the ownership check, so the throttle also starts when only
        // the donate-again dialog is shown.
        lastPurchaseTime = System.currentTimeMillis();

        BillingManager billing = ((GingerApplication) getApplication()).getBilling();
        List<Purchase> purchases = billing.getPurchases();

        boolean restored = false;
        for (Purchase purchase: purchases) {
            String purchaseSkuId = purchase.getSku();
            // An owned purchase matches either the main or the alternative SKU id; the break means
            // only the first match is handled.
            if (purchaseSkuId.equals( element.getAlternativeSkuId() ) ||
                    purchaseSkuId.equals( element.getSkuId() )  ) {
                trackAction("alreadybought");
                AlertDialog dialog = new AlertDialog.Builder(this).create();
                dialog.setTitle("");
                dialog.setMessage(getString(R.string.donationDonateAgainQuestion));

                // Yes only consumes the owned purchase; the new purchase is launched later from
                // onConsumed.
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getText(R.string.yes),
                        (DialogInterface.OnClickListener) (clicked, which) -> consumePurchase(element, billing, purchase)
                        );
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getText(R.string.no),
                        (DialogInterface.OnClickListener) (clicked, which) -> {});
                dialog.show();

                restored = true;
                break;
            }
        }

        if (!restored) {
            trackAction("newpurchase");
            // A new purchase always uses the main SKU id, never the alternative one.
            billing.launchPurchase(element.getSkuId(), this);
        }
    }

    private void consumePurchase(DonationElement element, BillingManager billing, Purchase purchase) {
        try {
            trackAction("consuming");
            // The callback's second argument arrives as purchaseToken, but onConsumed does not use
            // it.
            billing.consumePurchase(purchase.getPurchaseToken(), (i, s) ->{
                    onConsumed(element, billing, i, s);
            });
        } catch (Exception e) {
            GingerLog.logException("DonationsActivity.onConfirmedConsumption", e);
        }
    }

    private void onConsumed(DonationElement element, BillingManager billing, int responseCode, String purchaseToken) {
        try {
            GingerLog.logDebug("Billing - onConsumeListener responseCode=" + responseCode);
            // 0 means the purchase was consumed successfully
            if (responseCode == 0) {
                trackAction("afterconsumepurchase");
                // Relaunching only after a successful consume means the product is no longer owned
                // when it is bought again.
                billing.launchPurchase(element.getSkuId(), this);
            } else {
                // The response code is appended to the event name, so code 5 sends
                // "consumefailure5".
                trackAction("consumefailure" + responseCode);

                Toast.makeText(this, getString(R.string.donationConsumeError, responseCode), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            GingerLog.logException("DonationsActivity.onConsumed", e);
        }
    }

    private void trackAction(String action) {
        ((GingerApplication) getApplication()).getAnalytics().sendEvent("donation", action);
    }

    private long secondsSinceLastPurchase() {
        return (System.currentTimeMillis() - lastPurchaseTime) / 1000;
    }
}
