package eu.sydeto.model.launch;

import android.content.Context;

/**
 * Represents a launcher of something, e.g. an activity.
 * Launcher can provide pretty label.
 *
 */
public interface Launchable {

    /////////////////////////////////////////////////////////////////////////
    // Methods
    /////////////////////////////////////////////////////////////////////////

    String getLabel(Context context);

    /**
     * getLabel supplies the text shown for this entry; launch performs the start with the given
     * context.
     */
    void launch(Context context);
}
