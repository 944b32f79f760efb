package eu.sydeto.model.billing;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * The list may be null when the wrapper passes it on.
 */
public interface SkuDetailsListener {

    /**
     * SkuDetails has been loaded.
     *
     * @param skuDetails loaded SKU details.
     */
    void onSkuDetailsLoaded(List<SkuDetails> skuDetails);
}
