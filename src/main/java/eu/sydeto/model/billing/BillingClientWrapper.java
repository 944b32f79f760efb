/*
 * Wraps a Play Billing BillingClient and reports in-app purchase and SKU results to a single
 * BillingListener. Every public operation goes through runWhenConnected, which either runs it at
 * once or starts a connection and runs it after setup returns code 0. Purchase queries are
 * answered synchronously and forwarded through handlePurchaseQuery. SKU details and consume
 * results come back asynchronously. The wrapper is also the client's PurchasesUpdatedListener, so
 * the outcome of a launched purchase flow arrives in onPurchasesUpdated and is passed on as either
 * an update or an error code.
 */
package eu.sydeto.model.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import eu.sydeto.util.GingerLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The Billing client encapsulates a {@link BillingClient}.
 * This billing client is a wrapper and encapsulates some logic for checks, callbacks etc.
 * <p>
 * All operations connect the billing client lazily and run once the setup has finished successfully.
 *
 */
public class BillingClientWrapper implements PurchasesUpdatedListener {

    /////////////////////////////////////////////////////////////////////////
    // Fields
    /////////////////////////////////////////////////////////////////////////

    // Billing client
    private BillingClient billingClient;

    // main listener where valuable events are reported
    private final BillingListener listener;

    /**
     * Set to true only when setup finishes with code 0, and reset to false on disconnect;
     * runWhenConnected reads it to decide whether a new connection is needed.
     */
    private boolean connected;
    private final Context context;
    private int lastResponseCode = -1;

    /////////////////////////////////////////////////////////////////////////
    // Constructor
    /////////////////////////////////////////////////////////////////////////

    public BillingClientWrapper(Context context, BillingListener listener) {
        GingerLog.logDebug("Billing - Creating client.");

        this.context = context;
        this.listener = listener;

        // Passing this as the listener routes the results of launchBillingFlow back into
        // onPurchasesUpdated below.
        billingClient = BillingClient.newBuilder(this.context).setListener(this).build();
    }

    /////////////////////////////////////////////////////////////////////////
    // Interface Methods
    /////////////////////////////////////////////////////////////////////////

    public void refreshPurchases() {
        // queryPurchases returns its result directly, so the listener's onPurchasesLoaded runs
        // inside this runnable, on the thread that runs it.
        runWhenConnected(() -> {
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            handlePurchaseQuery(purchasesResult);
        });
    }

    /**
     * Purchases are reloaded first and delivered synchronously, then the SKU request is sent, so
     * the listener normally gets onPurchasesLoaded before onSkuDetailsLoaded.
     */
    public void querySkuDetails(List<String> moreSkus) {
        runWhenConnected(() ->
        {
            // fetch purchases
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            handlePurchaseQuery(purchasesResult);

            // skus
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(moreSkus).setType(BillingClient.SkuType.INAPP);
            // The asynchronous callback reaches handleSkuDetails with the raw response code and
            // list.
            billingClient.querySkuDetailsAsync(params.build(), (responseCode, skuDetailsList) -> handleSkuDetails(responseCode, skuDetailsList));
        });
    }


    /**
     * A non-zero code stops here without calling the listener. A null purchase list is replaced by
     * an empty list, so onPurchasesLoaded never receives null from this path.
     */
    private void handlePurchaseQuery(Purchase.PurchasesResult purchasesResult) {
        // handle purchases result (0 = OK)
        if (billingClient == null || purchasesResult.getResponseCode() != 0) {
            GingerLog.logDebug("Billing - onQueryPurchasesFinished - Billing client was null or result code (" + purchasesResult.getResponseCode() + ") was bad - quitting");
            return;
        }

        // notify listener
        List<Purchase> purchaseList = purchasesResult.getPurchasesList();
        GingerLog.logDebug("Billing - Query purchases was successful. " + purchaseList);
        listener.onPurchasesLoaded(purchaseList == null ? new ArrayList<>() : purchaseList);
    }

    private void handleSkuDetails(int responseCode, List<SkuDetails> skuDetailsList) {
        if (billingClient == null || responseCode != 0) {
            GingerLog.logDebug("Billing - onSkuDetailsResponse - Billing client was null or result code (" + responseCode + ") was bad - quitting");
            return;
        }

        // notify the listener
        GingerLog.logDebug("Billing - Query skus was successful. " + skuDetailsList);
        // The list is forwarded as received and may be null; BillingManager turns null into an
        // empty list.
        listener.onSkuDetailsLoaded(skuDetailsList);
    }


    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        // The try/catch keeps an exception thrown by the listener out of the billing library's
        // callback and only logs it.
        try {
            if (responseCode == 0) {
                listener.onPurchasesUpdated(purchases);
            } else {
                // Any code other than 0, including a user cancel, is reported as an error and the
                // purchase list is not passed on.
                listener.onPurchaseError(responseCode);
            }
        } catch (Exception e) {
            GingerLog.logException("onPurchasesUpdated", e);
        }
    }

    public void launchPurchaseFlow(final String skuId, final String oldSkuIdOrNull, final Activity activity) {

        runWhenConnected(() ->
        {
            GingerLog.logDebug("Billing - Launching in-app purchase flow. Replace old SKU? " + oldSkuIdOrNull + " skuId=" + skuId);
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSku(skuId)
                    .setType(BillingClient.SkuType.INAPP)
                    .setOldSku(oldSkuIdOrNull)
                    .build();
            billingClient.launchBillingFlow(activity, flowParams);
        });
    }


    /**
     * Manages consume.
     *
     * @param purchaseToken  purchase token to consume.
     * @param consumeListener listener to notify about result of the consume.
     */
    public void consumePurchase(final String purchaseToken, final ConsumeResponseListener consumeListener) {
        // consumeListener is called by the billing library when the consume finishes, not by this
        // class.
        Runnable consumePurchase = () -> billingClient.consumeAsync(purchaseToken, consumeListener);

        GingerLog.logDebug("Billing - consuming " + purchaseToken);
        runWhenConnected(consumePurchase);
    }


    /////////////////////////////////////////////////////////////////////////
    // Utility
    /////////////////////////////////////////////////////////////////////////

    private void runWhenConnected(Runnable onConnected) {
        // When already connected the runnable runs on the caller's thread. Otherwise each call
        // starts its own startConnection, so two calls made before setup finishes open two
        // connection attempts.
        if (connected)
            onConnected.run();
        else
            connect(onConnected);
    }

    /**
     * Connects the client and runs the runnable once the setup has succeeded.
     *
     * @param onConnected runnable
     */
    private void connect(final Runnable onConnected) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                GingerLog.logDebug("Billing - Setup finished. Response code: " + responseCode);

                // For a non-zero setup code the runnable is not run and no listener is told, so
                // the request is dropped. connected stays false, and the next operation tries to
                // connect again.
                if (responseCode == 0) {
                    connected = true;
                    if (onConnected != null)
                        onConnected.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                GingerLog.logDebug("Billing - disconnected.");
                // Clearing the flag makes the next operation reconnect before it runs.
                connected = false;
            }
        });
    }
}
