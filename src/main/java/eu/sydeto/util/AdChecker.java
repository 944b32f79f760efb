/*
 * Decides whether ads are shown and logs the decision together with its reason. isAdEnabled
 * checks, in this order, for a city configuration that allows ads, for no recorded latest purchase
 * time, and for a default display at least 350 pixels in width or height, and the first failed
 * check supplies the reason.
 */
package eu.sydeto.util;

import android.graphics.Point;

import eu.sydeto.GingerApplication;
import eu.sydeto.city.CityConfiguration;

public class AdChecker {

    public static void init() {

    }

    public static boolean isAdEnabled(GingerApplication application) {
        String why = "None";
        boolean isEnabled = false;
        String cityName = "";

        try {
            AppSettings settings = new AppSettings(application);

            cityName = application.getCityName();
            CityConfiguration config = application.getConfiguration();
            if (config != null && config.isAdEnabled()) {
                if (settings.getLatestPurchaseTime().getValue() == null) {
                    Point size = ToolbarAdHelper.getDefaultSize(application);
                    if (size.x >= 350 || size.y >= 350) {
                        isEnabled = true;
                    } else {
                        why = "size=" + size;
                    }
                } else {
                    why = "donation=" + settings.getLatestPurchaseTime().get();
                }
            } else {
                why = "cityDisabled";
            }

        } catch (Exception e) {
            // Any exception, for example from the settings or the display lookup, leaves ads
            // disabled and puts its message in the logged reason.
            GingerLog.logException("isAdEnabled", e);
            why = "exception:" + e.getMessage();
        }
        GingerLog.logInfo("is add enabled for " + cityName + ": " + isEnabled + ((!isEnabled) ? ". why not: " + why : ""));

        return isEnabled;
    }

}
