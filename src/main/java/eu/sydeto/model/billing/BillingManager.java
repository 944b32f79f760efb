/*
 * Keeps the latest purchases and SKU details loaded through BillingClientWrapper and fans purchase
 * loads and errors out to registered listeners. Construction immediately queries SKU details, and
 * that query also loads purchases. Purchase updates, errors and completed consumes do not use the
 * data they receive. Instead they trigger refreshPurchases, so the stored list is always replaced
 * by a fresh query that ends in onPurchasesLoaded. The synchronized methods guard the stored lists
 * and the listener lists.
 */
package eu.sydeto.model.billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Billing Manager manages purchases and SKU details and notifies registered listeners.
 *
 */
public class BillingManager implements BillingListener {

    /////////////////////////////////////////////////////////////////////////
    // Fields
    /////////////////////////////////////////////////////////////////////////

    private BillingClientWrapper billingClient;

    /**
     * Stored lists start empty, so the getters never return null, even before the first query
     * returns.
     */
    private List<Purchase> purchases = new ArrayList<>();
    private List<SkuDetails> skuDetails = new ArrayList<>();

    private List<PurchaseLoadListener> purchaseListeners = new ArrayList<>();
    private List<PurchaseErrorListener> stateListeners = new ArrayList<>();

    /////////////////////////////////////////////////////////////////////////
    // Constructor
    /////////////////////////////////////////////////////////////////////////

    public BillingManager(Context context, String[] skuIds) {
        billingClient = new BillingClientWrapper(context, this);

        List<String> moreSkus = new ArrayList<>();
        Collections.addAll(moreSkus, skuIds);
        // The query runs asynchronously or after connecting. Listeners added after construction
        // miss this first load, but getPurchases and getSkuDetails return its result once it has
        // arrived.
        billingClient.querySkuDetails(moreSkus);
    }

    /////////////////////////////////////////
    // Interface Methods
    /////////////////////////////////////////

    public void launchPurchase(String skuId, Activity activity) {
        // A null old SKU launches a plain purchase rather than a replacement.
        billingClient.launchPurchaseFlow(skuId, null, activity);
    }

    /**
     * Consume product (i.e. allow to repurchase).
     *
     * @param purchaseToken    purchase token to consume.
     * @param consumeListener listener to notify about result of the consume.
     */
    public void consumePurchase(String purchaseToken, ConsumeResponseListener consumeListener) {
        // The caller's listener is notified first, and then purchases are re-queried so the stored
        // list no longer shows the consumed item.
        billingClient.consumePurchase(purchaseToken, (resultCode, token) ->
        {
            consumeListener.onConsumeResponse(resultCode, token);
            billingClient.refreshPurchases();
        });
    }

    @Override
    public synchronized void onPurchasesLoaded(List<Purchase> purchasesList) {
        // The list reference is stored and handed to listeners as is; the getters return this same
        // object.
        purchases = purchasesList == null ? new ArrayList<>() : purchasesList;

        for (PurchaseLoadListener l : purchaseListeners)
            l.onPurchasesLoaded(purchases);
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // The list from the purchase flow is ignored, and a fresh query delivers the full set
        // through onPurchasesLoaded.
        billingClient.refreshPurchases();
    }

    @Override
    public synchronized void onSkuDetailsLoaded(List<SkuDetails> skuDetailsList) {
        // Only stored; no listener is notified when SKU details arrive, so callers read them
        // through getSkuDetails.
        skuDetails = skuDetailsList == null ? new ArrayList<>() : skuDetailsList;
    }

    @Override
    public synchronized void onPurchaseError(int responseCode) {

        // Error listeners run before the refresh, so they see the purchase list as it was before
        // the failed flow.
        for (PurchaseErrorListener l : stateListeners)
            l.onPurchaseError(responseCode);

        billingClient.refreshPurchases();
    }

    /////////////////////////////////////////
    // Getters and Listeners
    /////////////////////////////////////////

    public synchronized List<SkuDetails> getSkuDetails() {
        return skuDetails;
    }

    public synchronized List<Purchase> getPurchases() {
        return purchases;
    }

    public synchronized void addPurchaseListener(PurchaseLoadListener listener) {
        purchaseListeners.add(listener);
    }

    public synchronized void removePurchaseListener(PurchaseLoadListener listener) {
        purchaseListeners.remove(listener);
    }

    public synchronized void addStateListener(PurchaseErrorListener listener) {
        stateListeners.add(listener);
    }

    public synchronized void removeStateListener(PurchaseErrorListener listener) {
        stateListeners.remove(listener);
    }
}
