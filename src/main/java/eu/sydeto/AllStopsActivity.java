/*
 * Shows the searchable stop list under the all-stops title; picking a stop stores its index as the
 * selected stop and opens the line list, and the menu offers a way back to the welcome screen.
 */
package eu.sydeto;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import eu.sydeto.util.AppSettings;
import eu.sydeto.util.GingerLog;

public class AllStopsActivity extends SearchableStopsActivity {

    @Override
    protected String getListTitle() throws Exception {
        return getString(R.string.titleAllStops);
    }

    @Override
    protected void onStopSelected(int index) throws Exception {
        // The index is committed through getSelectedStop before the next activity starts, because
        // ChangeLinesActivity reads it back as the stop id in onStart.
        AppSettings settings = new AppSettings(this);
        settings.getSelectedStop().setValue(index);
        settings.commitChanges();
        startActivity(new Intent(getApplicationContext(), ChangeLinesActivity.class));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.allstops, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Only the back-to-start item is handled; any other item, or an exception while
            // handling it, returns false.
            if (item.getItemId() == R.id.asActionBackToStart) {
                goToWelcome();
                return true;
            }
        } catch (Exception e) {
            GingerLog.logException("AllStopsActivity.onOptionsItemSelected", e);
        }
        return false;
    }

    private void goToWelcome() {
        Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities above an existing welcome
        // screen instead of stacking a second one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

}
