/*
 * Manages the custom toolbar of AppCompat activities and the banner ad views. The toolbar helpers
 * look views up by id and skip any that are missing. setupToolbar installs the toolbar as the
 * support action bar, which setupToolbarWithHome and setToolbarTitle then reach through
 * getSupportActionBar. The ad helpers ask AdChecker on each call and show or hide the AdView,
 * displayAd also requests an ad, and their exceptions are logged instead of thrown.
 */
package eu.sydeto.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import eu.sydeto.GingerApplication;
import eu.sydeto.R;

public class ToolbarAdHelper {
    /**
     * Screen size measured on first use and kept for the life of the process.
     */
    private static Point cachedSize;

    static Point getDefaultSize(Context ctx) {
        if (cachedSize == null) {
            // Display.getWidth and getHeight give pixels in the orientation current at the first
            // call, and later rotations do not update the cached value.
            Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            Point size = new Point();
            size.y = display.getHeight();
            size.x = display.getWidth();
            cachedSize = size;
            GingerLog.logInfo("getDefaultSize " + cachedSize.x + " x " + cachedSize.y);
        }
        return cachedSize;
    }

    public static void hideTitle(AppCompatActivity activity) {
        setToolbarTitle(activity, "");
    }

    public static void setToolbarTitle(AppCompatActivity activity, String title) {
        ActionBar ab = activity.getSupportActionBar();
        if (ab != null) {
            // The built-in title is turned off, so only the gingerToolbarTitle text view shows a
            // title.
            ab.setDisplayShowTitleEnabled(false);
        }
        Toolbar toolbar = activity.findViewById(R.id.gingerToolbar);
        if (toolbar != null) {
            TextView titleTextView = (TextView) toolbar.findViewById(R.id.gingerToolbarTitle);
            if (titleTextView != null) {
                // An empty or null title hides the view, which is how hideTitle works.
                if (title == null || title.length() == 0) {
                    titleTextView.setVisibility(View.GONE);
                } else {
                    titleTextView.setText(title);
                    titleTextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public static void showProgress(AppCompatActivity activity) {
        View progress = activity.findViewById(R.id.gingerToolbarProgress);
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }

        // Progress and title share the toolbar space, so showing one hides the other; hideProgress
        // reverses both.
        View titleLabel = activity.findViewById(R.id.gingerToolbarTitle);
        if (titleLabel != null) {
            titleLabel.setVisibility(View.GONE);
        }
    }

    public static void hideProgress(AppCompatActivity activity) {
        View progress = activity.findViewById(R.id.gingerToolbarProgress);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }

        View titleLabel = activity.findViewById(R.id.gingerToolbarTitle);
        if (titleLabel != null) {
            titleLabel.setVisibility(View.VISIBLE);
        }
    }

    public static void setupToolbar(AppCompatActivity activity) {

        Toolbar toolbar = activity.findViewById(R.id.gingerToolbar);

        activity.setSupportActionBar(toolbar);
    }

    public static void setupToolbarWithHome(AppCompatActivity activity) {
        setupToolbar(activity);

        // Has to follow setupToolbar, which installs the toolbar that getSupportActionBar returns.
        ActionBar ab = activity.getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Hides the view when ads are off and returns it only when they are on, so a null result means
     * either that ads are off or that the layout lacks the view.
     */
    private static AdView loadAd(Activity activity, int adViewId) {
        AdView adView = activity.findViewById(adViewId);
        boolean isAdEnabled = AdChecker.isAdEnabled((GingerApplication) activity.getApplication());
        if (adView != null) {
            adView.setVisibility(isAdEnabled ? View.VISIBLE : View.GONE);
        }
        return !isAdEnabled ? null : adView;
    }

    public static void displayAd(Activity activity, int adViewId) {
        try {
            AdView adView = loadAd(activity, adViewId);
            if (adView != null) {
                // The keywords go into the ad request, and AdView loads the ad asynchronously.
                com.google.android.gms.ads.AdRequest request = new com.google.android.gms.ads.AdRequest.Builder().
                        addKeyword("taxi").
                        addKeyword("transport").
                        addKeyword("komunikacja").
                        addKeyword("tramwaj").
                        addKeyword("bus").
                        build();
                adView.loadAd(request);
            }
        } catch (Exception ex) {
            GingerLog.logException("displayAdIfNecessary", ex);
        }
    }

    public static void displayAdIfNeeded(Activity activity, int adViewId) {
        try {
            // Only applies the enabled check to the view's visibility, without requesting an ad.
            loadAd(activity, adViewId);
        } catch (Exception ex) {
            GingerLog.logException("displayAdIfNecessary", ex);
        }
    }

    public static void openYoutube(String url, Context context) {
        try {
            // Opens any URL with ACTION_VIEW; when nothing can handle it, the exception is logged
            // and the call returns.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            GingerLog.logException("startOpenYoutube", e);
        }
    }

}
