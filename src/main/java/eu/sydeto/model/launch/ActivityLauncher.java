/*
 * Describes an activity to open, with a resource-based label. Optionally it carries integer
 * settings taken from a RouteHeader that are written to the settings preferences before the
 * activity starts. Callers build it, chain withSettings if needed, then call getLabel for display
 * and launch to store the values and start the activity.
 */
package eu.sydeto.model.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import eu.sydeto.city.RouteHeader;
import eu.sydeto.util.SettingsPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Parametrized Activity launcher.
 * Shared preferences may be set before launching the activity by using {@link #withSettings(RouteHeader)}.
 *
 */
public class ActivityLauncher<TActivity extends Activity> implements Launchable {

    /////////////////////////////////////////////////////////////////////////
    // Fields
    /////////////////////////////////////////////////////////////////////////

    // activity to launch
    private final Class<TActivity> activityClass;

    // label string resource id along with format parameters
    private final int labelResId;
    /**
     * Passed unchanged to getString, so their count and types must match the placeholders in the
     * label resource.
     */
    private final Object[] formatArgs;

    // name-value pairs of preferences to set before launching the activity
    private final Map<String, Integer> prefValues;

    /////////////////////////////////////////////////////////////////////////
    // Constructor
    /////////////////////////////////////////////////////////////////////////

    public ActivityLauncher(Class<TActivity> activityClass, int labelResId, Object... formatArgs) {
        this.activityClass = activityClass;
        this.labelResId = labelResId;
        this.formatArgs = formatArgs;
        // Stays empty unless withSettings is called, in which case launch only starts the
        // activity.
        this.prefValues = new HashMap<>();
    }

    /////////////////////////////////////////////////////////////////////////
    // Interface methods
    /////////////////////////////////////////////////////////////////////////

    public ActivityLauncher<TActivity> withSettings(RouteHeader routeHeader) {
        // Calling this again overwrites the same five keys. It returns this, so it can be chained
        // after the constructor.
        prefValues.put("as", routeHeader.stopId);
        prefValues.put("l", routeHeader.unitIndex);
        prefValues.put("d", routeHeader.directionIndex);
        prefValues.put("ad", routeHeader.direction);
        prefValues.put("s", routeHeader.stopIndex);
        return this;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(labelResId, formatArgs);
    }

    @Override
    public void launch(Context context) {

        // put prefs
        SharedPreferences.Editor editor = SettingsPrefs.getSettingsEditor(context);
        // Each value is written as an int under its short key; the entry order of the HashMap has
        // no effect because the keys are distinct.
        for (Map.Entry<String, Integer> e : prefValues.entrySet())
            editor.putInt(e.getKey(), e.getValue());
        // commit writes synchronously, so the values are stored before the activity is started and
        // can read them.
        editor.commit();

        // The intent is built against the application context but started through the given
        // context.
        Intent i = new Intent(context.getApplicationContext(), activityClass);
        context.startActivity(i);
    }
}
