/*
 * Stand-in for the Play Billing library (not served by any registry here). It holds only the
 * members the app calls and always answers unpaid: setup succeeds, no purchases are owned, no SKU
 * details are known and every purchase flow fails. Callbacks come through the main looper.
 */
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    private List<String> skusList;
    private String type;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skusList) {
            params.skusList = skusList;
            return this;
        }

        public Builder setType(String type) {
            params.type = type;
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
