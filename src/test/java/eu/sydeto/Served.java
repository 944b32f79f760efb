package eu.sydeto;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.UnaryOperator;

import eu.sydeto.stubs.AppHost;
import eu.sydeto.stubs.DataServer;

import static org.robolectric.Shadows.shadowOf;

/** A copy of the stand-in's sources, served on 127.0.0.1, and the steps that tests share. */
public class Served {
    public final File sources;
    public DataServer server;
    public final Application app = RuntimeEnvironment.getApplication();

    public Served() throws IOException {
        sources = Files.createTempDirectory("sources").toFile();
        for (File file : new File("stubs/data").listFiles())
            Files.copy(file.toPath(), new File(sources, file.getName()).toPath());
        server = new DataServer(0, sources);
        AppHost.useServer(app, server.baseUrl());
    }

    public void edit(String city, UnaryOperator<String> change) throws IOException {
        File file = new File(sources, city + ".txt");
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        Files.write(file.toPath(), change.apply(text).getBytes(StandardCharsets.UTF_8));
    }

    /** First start: the city chooser, a tap on the city, and the download. */
    public Activity open(int cityIndex) throws Exception {
        Activity chooser = AppHost.launch(app);
        shadowOf((ListView) chooser.findViewById(android.R.id.list)).performItemClick(cityIndex);
        return AppHost.settle(chooser);
    }

    /** The start screen's menu "Choose city", then a tap on the city and its download. */
    public static Activity chooseCity(Activity welcome, int cityIndex) throws Exception {
        shadowOf(welcome).clickMenuItem(R.id.wActionChooseCity);
        Activity chooser = AppHost.settle(welcome);
        shadowOf((ListView) chooser.findViewById(android.R.id.list)).performItemClick(cityIndex);
        return AppHost.settle(chooser);
    }

    /** The host runs the widget update service that a provider started last. */
    public void runWidgetService() {
        Intent started = shadowOf(app).getNextStartedService();
        while (shadowOf(app).peekNextStartedService() != null) started = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(WidgetProvider.UpdateService.class, started).create().get().onHandleIntent(started);
    }

    public static String lines(Activity welcome) {
        GridView grid = welcome.findViewById(R.id.wsLines);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            names.append(i == 0 ? "" : ",").append(grid.getAdapter().getItem(i));
        return names.toString();
    }

    /** Taps a row of a list or grid and lets the screen it opens settle. */
    public static Activity click(Activity activity, int listId, int position) throws Exception {
        android.widget.AbsListView list = activity.findViewById(listId);
        shadowOf(Looper.getMainLooper()).idle();
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        return AppHost.settle(activity);
    }

    /** The start screen's first line, its first direction and its second stop: that stop's timetable. */
    public static Activity timetable(Activity welcome) throws Exception {
        return click(click(click(welcome, R.id.wsLines, 0), android.R.id.list, 0), android.R.id.list, 1);
    }

    /** The visible texts of a screen (or of a view), one a line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        AppHost.printTexts(root, out);
        return out.toString().replace("  ", "");
    }

    /** The texts of every row of a list, scrolled into view or not. */
    public static String rows(android.widget.AbsListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            AppHost.printTexts(list.getAdapter().getView(i, null, list), out);
        return out.toString().replace("  ", "");
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The first visible view whose tag is of the given type, searched depth first. */
    public static View tagged(View view, Class<?> tagType) {
        if (tagType.isInstance(view.getTag()) && view.isShown()) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tagged(((ViewGroup) view).getChildAt(i), tagType);
                if (found != null) return found;
            }
        return null;
    }

    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }
}
