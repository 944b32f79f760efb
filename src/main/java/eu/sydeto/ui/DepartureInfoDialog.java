/*
 * Shows one departure chosen by the caller: its time as the title, the time left until it leaves,
 * optional line details and notes as HTML, and a share button. The dialog is built once and
 * reused. Each showDeparture call overwrites the title, the texts and the share text, and onStop
 * clears the share text. Both buttons go through one click handler, which logs any exception
 * instead of letting it escape.
 */
package eu.sydeto.ui;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import eu.sydeto.R;
import eu.sydeto.city.TimeOfDay;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.ShareUtils;

public class DepartureInfoDialog extends Dialog implements View.OnClickListener {
    private TextView descriptionView, timeLeftView;
    private Button okButton;
    private Activity activity;
    private String shareText;

    public DepartureInfoDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.minute);
        // Placeholder title; showDeparture replaces it with the departure time.
        setTitle(" ");

        descriptionView = (TextView) findViewById(R.id.mDescription);
        timeLeftView = (TextView) findViewById(R.id.mTimeLeft);
        okButton = (Button) findViewById(R.id.mOk);

        Button shareButton = (Button) findViewById(R.id.mShare);

        this.activity = activity;

        okButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    public void showDeparture(DepartureInfo dep) {
        String time = dep.time.format();
        setTitle(time);

        TimeOfDay diff = dep.time.differenceTo(TimeOfDay.now());

        // Only gaps past exactly two hours get the fixed text: a gap of 2:00 is still shown as a
        // countdown, while 2:01 or 3:00 is not.
        if (diff.getHours() > 2 || (diff.getHours() == 2 && diff.getMinutes() > 0))
            timeLeftView.setText(R.string.departureInOver2Hours);
        else {
            String timeLeft = diff.format();
            timeLeftView.setText(getContext().getString(R.string.departureIn, timeLeft));
        }

        // With neither details nor notes, the description area is hidden rather than left empty.
        boolean any = dep.lineDetails.length != 0 || dep.notes.length != 0;

        if (!any) {
            descriptionView.setVisibility(View.GONE);
        } else {
            StringBuilder notesStr = new StringBuilder();

            if (dep.lineDetails.length > 0) {
                StringBuilder detailsBlock = new StringBuilder();
                // A single detail goes inline after the line name. Several details start on a new
                // line as a dashed list; for example, A and B become a break, then "- A" and "-
                // B", each followed by a break.
                if (dep.lineDetails.length == 1) {
                    detailsBlock.append(dep.lineDetails[0]);
                    detailsBlock.append("<br>");
                } else {
                    detailsBlock.append("<br>");
                    for (String detail : dep.lineDetails) {
                        detailsBlock.append("- ");
                        detailsBlock.append(detail);
                        detailsBlock.append("<br>");
                    }
                }

                notesStr.append(getContext().getString(R.string.departureLineDetails, dep.lineName, detailsBlock));
            }

            for (String note : dep.notes) {
                notesStr.append(note);
                notesStr.append("<br>");
            }

            // Parsing as HTML turns the inserted br tags into line breaks, so the notes and
            // details are read as HTML too.
            Spanned descr = Html.fromHtml(notesStr.toString());
            descriptionView.setText(descr, TextView.BufferType.SPANNABLE);

            descriptionView.setVisibility(View.VISIBLE);
        }

        shareText = getContext().getString(R.string.shareMinute, dep.lineName, dep.stopName, time);
    }

    @Override
    protected void onStop() {
        super.onStop();
        shareText = null;
    }

    @Override
    public void onClick(View view) {
        try {
            // Any view other than the OK button is treated as the share button.
            if (view == okButton)
                dismiss();
            else
                ShareUtils.share(activity, shareText);
        } catch (Exception ex) {
            GingerLog.logException("DialogDepartureInfo.onClick", ex);
        }
    }
}
