/*
 * Creates a small widget through Robolectric's shadow AppWidgetManager, runs the widget service
 * and reads the banner text from the widget's view, checking each time that the history list is
 * GONE. With no city opened the banner asks the user to open the app. After a city is opened but
 * no timetable visited, it reports that no history is available.
 */
package eu.sydeto;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What a widget shows before it has history rows to show. */
@RunWith(RobolectricTestRunner.class)
public class WidgetBannersTest {

    private static String banner(Served served) {
        AppWidgetManager widgets = AppWidgetManager.getInstance(served.app);
        int id = shadowOf(widgets).createWidget(WidgetProviderSmall.class, R.layout.widget);
        served.runWidgetService();
        View view = shadowOf(widgets).getViewFor(id);
        assertEquals(View.GONE, view.findViewById(R.id.wHistory).getVisibility());
        return ((TextView) view.findViewById(R.id.wBanner)).getText().toString();
    }

    @Test
    public void withoutDataItAsksToOpenTheApp() throws Exception {
        Served served = new Served();
        assertEquals(served.app.getString(R.string.widgetOpenApplicationToPerformUpdate), banner(served));
    }

    @Test
    public void withoutHistoryItSaysSo() throws Exception {
        Served served = new Served();
        served.open(0);
        assertEquals(served.app.getString(R.string.widgetNoHistoryAvailable), banner(served));
    }
}
