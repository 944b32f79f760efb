/*
 * Builds a plain-text diagnostic report from the database cities' announcements, the app version
 * and the settings. The first two sections turn their failures into report text, the database
 * section for any exception and the version section only for NameNotFoundException. The settings
 * section has no catch, so its exceptions reach the caller.
 */
package eu.sydeto.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import eu.sydeto.GingerApplication;
import eu.sydeto.city.Announcement;
import eu.sydeto.data.DatabaseCore;

public class DiagnosticsReport {
    public static String buildDiagnostics(GingerApplication application) {
        StringBuilder sb = new StringBuilder();

        try {
            DatabaseCore database = application.getDatabase();
            if (database == null) {
                sb.append("Database unavailable");
            } else {
                String formatAll = Announcement.formatAll(database.cities);
                sb.append(formatAll).append("\n");
            }
        } catch (Exception ex) {
            sb.append(ex.toString());
        }

        try {
            PackageInfo pInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            String version = pInfo.versionName;
            // The leading space separates the version from the text before it.
            sb.append(" Version: ").append(version).append("\n");
        } catch (PackageManager.NameNotFoundException e) {
            sb.append(e.toString());
        }


        AppSettings appSettings = new AppSettings(application);
        sb.append(appSettings.getSettingsLabels());
        sb.append(appSettings.getVersionCheckReport());
        sb.append("\n");

        return sb.toString();
    }
}
