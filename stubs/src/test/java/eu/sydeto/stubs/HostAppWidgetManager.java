/*
 * Part of the stand-in Android host (Robolectric): Robolectric's widget manager updates widgets
 * only by id, while a launcher also applies an update addressed to a provider to each of that
 * provider's widgets. Registered in src/test/resources/robolectric.properties.
 */
package eu.sydeto.stubs;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class HostAppWidgetManager extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
