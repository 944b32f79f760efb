/*
 * Stand-in for Google Analytics (not served by any registry here). It holds only the members the
 * app calls; hits are built as the real builders build them and then dropped: nothing is sent.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static final GoogleAnalytics INSTANCE = new GoogleAnalytics();

    public static GoogleAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** The configuration resource is not read: the stand-in tracker sends nothing. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
