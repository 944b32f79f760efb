/*
 * Lists the available cities and switches the app to the one chosen. If that city's data is
 * already present, it is selected at once with a full reset. Otherwise a download starts, a
 * progress dialog follows it through loadListener, and onLoadFinished selects the city once the
 * download succeeds. Selecting a city resets the settings, clears caches and returns to the
 * welcome screen.
 */
package eu.sydeto;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import eu.sydeto.task.ProgressCallback;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.ToolbarAdHelper;
import eu.sydeto.cities.CitiesManager;
import eu.sydeto.cities.CityConfig;
import eu.sydeto.ui.Dialogs;

public class CitiesActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private ProgressDialog progressDialog;

    /**
     * Forwards download progress, and then the result (the city's short name or an error), to this
     * activity.
     */
    private ProgressCallback<Integer, String> loadListener = new ProgressCallback<Integer, String>() {
        @Override
        public void onResult(String result, Exception error) throws Exception {
            onLoadFinished(result, error);
        }

        @Override
        public void onProgress(Integer progress) {
            updateProgress(progress);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(new AppSettings(this).getTheme().getValue().getThemeRes());
        super.onCreate(savedInstanceState);
        setupList();
    }

    private void setupList() {
        setContentView(R.layout.listwithmessage);
        ListView listView = (ListView) findViewById(android.R.id.list);
        GingerApplication app = (GingerApplication) getApplication();
        listView.setAdapter(new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, app.getCityRegistry().getCityNames()));
        listView.setOnItemClickListener(this);
        // Without a current city, the toolbar is set up without a home button.
        if (app.getCityName() == null) {
            ToolbarAdHelper.setupToolbar(this);
        } else {
            ToolbarAdHelper.setupToolbarWithHome(this);
        }
        ToolbarAdHelper.setToolbarTitle(this, getString(R.string.titleChooseCity));
    }

    @Override
    protected void onResume() {
        super.onResume();
        GingerApplication gingerApp = (GingerApplication) getApplication();
        gingerApp.trackActivity(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onCityChosen(position);
    }

    private void onCityChosen(int index) {
        GingerApplication app = (GingerApplication) getApplication();
        CitiesManager manager = app.getCityRegistry();
        CityConfig config = manager.getCityAt(index);
        if (manager.isDataPresent(config)) {
            selectCity(config.shortName, true);
        } else {
            manager.updateData(config, loadListener);
            // showDialog(0) creates the dialog through onCreateDialog, and onPrepareDialog resets
            // its progress to 0 each time it is shown.
            showDialog(0);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return Dialogs.createDownloadProgressDialog(this);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // The dialog is kept so that updateProgress and onLoadFinished can reach it.
        this.progressDialog = (ProgressDialog) dialog;
        progressDialog.setProgress(0);
    }

    public void updateProgress(Integer progress) {
        // Progress that arrives before the dialog is prepared, or after it is dismissed, is
        // ignored.
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void onLoadFinished(String shortName, Exception exception) {
        // A result that arrives while the activity is finishing is dropped, and onDestroy
        // dismisses the dialog.
        if (isFinishing()) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (exception != null) {
            Dialogs.createErrorDialog(this, exception, true).show();
        } else {
            AppSettings settings = new AppSettings(this);
            // After a successful download the flag is set to 2, and the city is selected without
            // fullReset, so the update-check times are kept.
            settings.getDataDownloadedFlag().setValue(2);
            settings.commitChanges();
            selectCity(shortName, false);
        }
    }

    private void selectCity(String shortName, boolean fullReset) {
        AppSettings settings = new AppSettings(this);
        settings.resetSettings();
        // fullReset, used when the city's data was already present, also clears both update-check
        // timestamps.
        if (fullReset) {
            settings.getLastUpdateCheck().clear();
            settings.getLastSuccessfulUpdateCheck().clear();
        }
        settings.commitChanges();
        GingerApplication app = (GingerApplication) getApplication();
        // Caches are cleared before the app switches to the new city.
        app.clearCaches();
        app.selectCity(shortName);
        Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing welcome screen instead
        // of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
