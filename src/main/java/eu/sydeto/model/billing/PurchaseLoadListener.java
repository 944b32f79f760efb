package eu.sydeto.model.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Receives a non-null list from both the wrapper and BillingManager.
 */
public interface PurchaseLoadListener {

    /**
     * Purchases has been loaded.
     *
     * @param purchases loaded purchases.
     */
    void onPurchasesLoaded(List<Purchase> purchases);
}
