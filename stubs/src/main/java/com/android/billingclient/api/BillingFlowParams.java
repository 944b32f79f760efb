/*
 * Stand-in for the Play Billing library (not served by any registry here). It holds only the
 * members the app calls and always answers unpaid: setup succeeds, no purchases are owned, no SKU
 * details are known and every purchase flow fails. Callbacks come through the main looper.
 */
package com.android.billingclient.api;

public class BillingFlowParams {
    private String sku;
    private String type;
    private String oldSku;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSku(String sku) {
            params.sku = sku;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        public Builder setOldSku(String oldSku) {
            params.oldSku = oldSku;
            return this;
        }

        public BillingFlowParams build() {
            return params;
        }
    }
}
