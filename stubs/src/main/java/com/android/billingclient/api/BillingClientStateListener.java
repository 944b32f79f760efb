/*
 * Stand-in for the Play Billing library (not served by any registry here). It holds only the
 * members the app calls and always answers unpaid: setup succeeds, no purchases are owned, no SKU
 * details are known and every purchase flow fails. Callbacks come through the main looper.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
