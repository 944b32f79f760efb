/*
 * Downloads fresh data for the selected city and keeps the user on a progress screen until it
 * finishes. loadData looks up the city from settings and starts the registry's updateData with a
 * callback that forwards progress to the bar and the final outcome to onUpdateFinished. Success
 * stores the check dates and the download flag, clears the application caches and returns to
 * WelcomeActivity. Failure shows the message with a retry button that runs loadData again.
 */
package eu.sydeto;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import eu.sydeto.cities.CityConfig;
import eu.sydeto.task.ProgressCallback;
import eu.sydeto.ui.Dialogs;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.GingerLog;

import java.util.Date;

public class ForceUpdateActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private Button retryButton;
    private TextView statusLabel;

    /**
     * onResult ignores the returned string and passes on only the exception, which is null on
     * success.
     */
    private ProgressCallback<Integer, String> progressCallback = new ProgressCallback<Integer, String>() {
        @Override
        public void onResult(String s, Exception e) throws Exception {
            onUpdateFinished(e);
        }

        @Override
        public void onProgress(Integer currentProgress) {
            updateProgress(currentProgress);
        }
    };

    private View.OnClickListener retryListener = v -> {
            try {
                loadData();

                ((GingerApplication) getApplication()).getAnalytics().sendEvent("forceupdate", "retry");
            } catch (Exception e) {
                GingerLog.logException("ForceUpdateActivity.onClick", e);
                Dialog dialog = Dialogs.createErrorDialog(this, e, true);
                dialog.show();
            }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppSettings settings = new AppSettings(this);
        int appTheme = settings.getTheme().get().getThemeRes();
        setTheme(appTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.forceupdate);

        progressBar = findViewById(R.id.fuProgress);
        retryButton = findViewById(R.id.fuButton);
        statusLabel = findViewById(R.id.fuLabel);
    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            retryButton.setOnClickListener(retryListener);
            // onStart runs each time the activity becomes visible, so every return to this screen
            // starts another update.
            loadData();
        } catch (Exception e) {
            GingerLog.logException("ForceUpdateActivity.onStart", e);
            Dialog dialog = Dialogs.createErrorDialog(this, e, true);
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((GingerApplication) getApplication()).trackActivity(this);
    }

    private void loadData() {
        GingerApplication application = (GingerApplication)getApplication();

        AppSettings settings = new AppSettings(this);
        String countryId = settings.getSelectedCity().get();
        CityConfig city = application.getCityRegistry().findCity(countryId);
        // An unknown city id sends the user to the city list and skips both the update and the
        // progress display.
        if( city == null ) {
            Intent intent = new Intent(getApplicationContext(), CitiesActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            return;
        }

        application.getCityRegistry().updateData(city, progressCallback);
        showProgress();
    }

    private void showProgress() {
        retryButton.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        statusLabel.setText(R.string.updateToNewDataVersion);
    }

    private void showError(String message) {
        retryButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        message = getString(R.string.errorOccurredDuringForceUpdate, message);
        statusLabel.setText(message);
    }

    public void updateProgress(Integer currentProgress) {
        if (progressBar != null)
            progressBar.setProgress(currentProgress);
    }

    private void onUpdateFinished(Exception e) {
        // A finishing activity ignores the outcome, so no navigation or error state starts from a
        // closing screen.
        if (isFinishing()) {
            return;
        }

        if( e == null ) {
            AppSettings settings = new AppSettings(this);
            settings.getLastUpdateCheck().set(new Date());
            settings.getLastSuccessfulUpdateCheck().set(new Date());

            // The flag and both dates are committed together, and the caches are cleared before
            // WelcomeActivity is opened.
            settings.getDataDownloadedFlag().set(2);
            settings.commitChanges();

            GingerApplication application = (GingerApplication) getApplication();
            application.clearCaches();

            Intent intent = new Intent(getApplicationContext(), WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            // The error text replaces the status label, the progress bar is hidden and the retry
            // button reappears.
            showError(Dialogs.errorMessage(this, e, true));
        }
    }
}
