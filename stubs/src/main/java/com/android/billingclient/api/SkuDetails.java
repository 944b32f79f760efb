/*
 * Stand-in for the Play Billing library (not served by any registry here). It holds only the
 * members the app calls and always answers unpaid: setup succeeds, no purchases are owned, no SKU
 * details are known and every purchase flow fails. Callbacks come through the main looper.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** The store's description of a product: its JSON fields productId and price. */
public class SkuDetails {
    private final JSONObject json;

    public SkuDetails(String jsonSkuDetails) throws JSONException {
        json = new JSONObject(jsonSkuDetails);
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getPrice() {
        return json.optString("price");
    }
}
