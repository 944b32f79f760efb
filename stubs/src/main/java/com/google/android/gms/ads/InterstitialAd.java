/*
 * Stand-in for the Google mobile ads library (not served by any registry here). It holds only the
 * members the app calls and never serves an ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

/** Never loaded, so the app never shows it. */
public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
