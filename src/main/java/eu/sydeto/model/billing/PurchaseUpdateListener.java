package eu.sydeto.model.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Signals a change only. BillingManager ignores the list and re-queries purchases.
 */
public interface PurchaseUpdateListener {

    /**
     * Purchases has been updated.
     *
     * @param purchases updated purchases.
     */
    void onPurchasesUpdated(List<Purchase> purchases);
}
