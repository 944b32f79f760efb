/*
 * Builds the About dialog for a city. The dialog shows a description, worded by how many
 * announcements the city has, and a line giving the last attempted and the last successful update
 * check. All content is set once in the constructor.
 */
package eu.sydeto.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.Button;
import android.widget.TextView;

import eu.sydeto.R;
import eu.sydeto.cities.CityConfig;
import eu.sydeto.city.Announcement;
import eu.sydeto.util.DateUtils;
import eu.sydeto.util.StringArrays;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AboutDialog extends Dialog {
    public AboutDialog(CityConfig city, Announcement[] announcements, Date lastCheck, Date lastSuccessfulCheck, String versionName, Context context) {
        super(context);

        setContentView(R.layout.about);
        setTitle(R.string.titleAbout);

        TextView description = (TextView) findViewById(R.id.aDescription),
                updateStatus = (TextView) findViewById(R.id.aUpdateStatus);


        final Button ok = (Button) findViewById(R.id.aOk);

        ok.setOnClickListener(v -> dismiss());

        String msg = "";

        // A null version name becomes an empty string, so the format call never inserts the text
        // null.
        String ver = versionName == null ? "" : versionName;
        // A missing city, a null array and an empty array are treated alike and show the
        // no-longer-available message instead of any city details.
        if (city == null || announcements == null || announcements.length == 0) {
            msg = context.getString(R.string.messageCityNoLongerAvailable);
        } else {
            // With exactly one source, its own timestamp is shown and its title is not.
            if (announcements.length == 1)
                msg = context.getString(R.string.dialogAboutCityWithSingleSourceDescription, city.fullName,
                        DateUtils.formatCalendar(DateUtils.fromMillis(announcements[0].timestamp)),
                        ver);
            else {
                // Starting at Long.MIN_VALUE lets the first timestamp always replace it, so the
                // loop ends with the newest one; for example, timestamps 300, 900 and 500 give
                // 900.
                long latest = Long.MIN_VALUE;
                List<String> sources = new ArrayList<>();
                for (Announcement announcement : announcements) {
                    sources.add(announcement.title);
                    if (announcement.timestamp > latest)
                        latest = announcement.timestamp;
                }

                msg = context.getString(R.string.dialogAboutCityWithMultipleSourceDescription, city.fullName,
                        StringArrays.join(", ", sources, Integer.MAX_VALUE),
                        DateUtils.formatCalendar(DateUtils.fromMillis(latest)),
                        ver);
            }
        }

        // Linkify only marks web addresses as spans; LinkMovementMethod is also needed so that
        // taps on those spans open the link.
        SpannableString cont = new SpannableString(msg);
        Linkify.addLinks(cont, Linkify.WEB_URLS);
        description.setText(cont, TextView.BufferType.SPANNABLE);
        description.setMovementMethod(LinkMovementMethod.getInstance());

        updateStatus.setText(context.getString(R.string.versionCheckAttemptsDiagnostics,
                DateUtils.formatDateTime(lastCheck),
                DateUtils.formatDateTime(lastSuccessfulCheck)));
    }
}
