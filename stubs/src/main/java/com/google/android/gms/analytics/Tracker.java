/*
 * Stand-in for Google Analytics (not served by any registry here). It holds only the members the
 * app calls; hits are built as the real builders build them and then dropped: nothing is sent.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
    }
}
