/*
 * Stand-in for the Android host: starts the app under Robolectric as a launcher would, lets the
 * main looper run until the screen settles, prints the class and the visible texts of the screen
 * on top (and of a dialog over it) and saves a PNG of it. Without a server given, it starts the
 * stand-in data server (DataServer) on a free port and points the app at it. Taps given as
 * row numbers tap those rows of the first list on each screen in turn, as a person would. Run it with
 *   mvn test -Dtest=AppHost [-Dsydeto.server=http://127.0.0.1:PORT/] [-Dsydeto.png=FILE] [-Dsydeto.taps=0,0]
 */
package eu.sydeto.stubs;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /** Points the app's base URL setting at the given server, as a stored setting would. */
    public static void useServer(Application app, String baseUrl) {
        app.getSharedPreferences("gactivities", 0).edit().putString("basur", baseUrl).commit();
    }

    /** Starts the manifest's launcher activity and follows the screens it opens. */
    public static Activity launch(Application app) throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity top = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        return settle(top);
    }

    /**
     * Runs the main looper (and lets background tasks post to it) until no new screen starts,
     * no background task runs and nothing is left to run, at most about ten seconds; returns the
     * screen on top.
     */
    public static Activity settle(Activity top) throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int quiet = 0, round = 0; quiet < 5 && round < 400; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(top.getPackageName())) {
                top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                quiet = 0;
            } else if (shadowOf(Looper.getMainLooper()).isIdle() && pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) {
                quiet++;
            } else {
                quiet = 0;
            }
            Thread.sleep(25);
        }
        return top;
    }

    /**
     * Hands the broadcasts the app sent to the receivers that its manifest declares for them, as
     * Android does for an app that targets SDK 25; Robolectric registers no manifest receivers.
     */
    public static void deliverBroadcasts(Application app) throws Exception {
        for (Intent intent : shadowOf(app).getBroadcastIntents())
            for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0))
                ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
        shadowOf(app).clearBroadcastIntents();
    }

    static AbsListView firstList(View view) {
        if (view instanceof AbsListView && view.getVisibility() == View.VISIBLE) return (AbsListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AbsListView list = firstList(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    public static void printTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i), out);
        }
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String server = System.getProperty("sydeto.server");
        if (server == null) server = new DataServer(0, new File("stubs/data")).baseUrl();
        useServer(app, server);
        Activity top = launch(app);
        for (String row : System.getProperty("sydeto.taps", "").split(",")) {
            if (row.isEmpty()) continue;
            AbsListView list = firstList(top.getWindow().getDecorView());
            int position = Integer.parseInt(row.trim());
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
            top = settle(top);
        }
        StringBuilder out = new StringBuilder("Screen: " + top.getClass().getName() + "\n");
        View root = top.getWindow().getDecorView();
        printTexts(root, out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("Dialog:\n");
            printTexts(dialog.getWindow().getDecorView(), out);
        }
        System.out.println(out);
        String png = System.getProperty("sydeto.png", "target/screen.png");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream file = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        System.out.println("Picture: " + png);
    }
}
