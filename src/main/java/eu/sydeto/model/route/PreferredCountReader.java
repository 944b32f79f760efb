package eu.sydeto.model.route;

import eu.sydeto.util.AppSettings;

public class PreferredCountReader {
    /**
     * Returns 4 unless the isComfortableRoute setting is on. In that case it returns the comfort
     * switch value.
     */
    public int readPreferredCount(AppSettings appSettings) {
        boolean comfortable = appSettings.isComfortableRoute().get();
        if (!comfortable) {
            return 4;
        }
        return appSettings.getFindRouteComfortSwitch().get();
    }
}
