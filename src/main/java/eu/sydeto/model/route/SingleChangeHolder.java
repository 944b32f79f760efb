/*
 * Caches the text views of a single-change route row so that a recycled view can be refilled. The
 * row has two clickable containers, one for each ride, and both share one click listener. The
 * Integer tag on each container tells RouteClickListener which ride was tapped. Each row can hide
 * or show its own alternative-line views.
 */
package eu.sydeto.model.route;

import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import eu.sydeto.R;

public class SingleChangeHolder {

    private final TextView firstLineView;
    private final TextView directionView;
    private final TextView switchView;
    private final TextView firstAltView;
    private final TextView secondLineView;
    private final TextView secondAltView;
    private final TextView arrivalView;

    public SingleChangeHolder(View v, View.OnClickListener onClickListener) {
        // find the text views of the row
        this.firstLineView = (TextView) v.findViewById(R.id.rowSingleChangeFirstLine);
        this.directionView = (TextView) v.findViewById(R.id.rowSingleChangeFirstLineDirection);
        this.switchView = (TextView) v.findViewById(R.id.rowSingleChangeSwitch);
        this.firstAltView = (TextView) v.findViewById(R.id.rowSingleChangeFirstLineAlt);
        this.secondLineView = (TextView) v.findViewById(R.id.rowSingleChangeSecondLine);
        this.secondAltView = (TextView) v.findViewById(R.id.rowSingleChangeSecondLineAlt);
        this.arrivalView = (TextView) v.findViewById(R.id.rowSingleChangeArrival);
        // c1 and c2 are the containers of the first and second ride.
        View c1 = v.findViewById(R.id.rowSingleChangeContainer1);
        View c2 = v.findViewById(R.id.rowSingleChangeContainer2);

        // set the onClickListener for both containers
        c1.setOnClickListener(onClickListener);
        c2.setOnClickListener(onClickListener);

        // set tags, 0 and 1; the click listener uses them to pick the respective ride
        c1.setTag(Integer.valueOf(0));
        c2.setTag(Integer.valueOf(1));
    }


    public void setFirstLine(String firstLine) {
        this.firstLineView.setText(firstLine);
    }

    public void setDirection(String direction) {
        this.directionView.setText(direction);
    }

    public void setFirstAlt(String firstAlt) {
        // Visibility is restored here because hideFirstAlt may have hidden this view for an
        // earlier row that used the same recycled view.
        this.firstAltView.setVisibility(View.VISIBLE);
        this.firstAltView.setText(firstAlt);
    }

    public void hideFirstAlt() {
        // GONE rather than INVISIBLE, so an empty alternative line takes no space in the row.
        this.firstAltView.setVisibility(View.GONE);
    }

    public void setSwitch(String switchText) {
        this.switchView.setText(switchText);
    }

    public void setSecondLine(SpannableString secondLine) {
        // SPANNABLE keeps the markup spans that SingleChangeRow built from HTML.
        this.secondLineView.setText(secondLine, TextView.BufferType.SPANNABLE);
    }

    public void setSecondAlt(String secondAlt) {
        // Same visibility reset as setFirstAlt, but for the second ride.
        this.secondAltView.setVisibility(View.VISIBLE);
        this.secondAltView.setText(secondAlt);
    }

    public void hideSecondAlt() {
        this.secondAltView.setVisibility(View.GONE);
    }

    public void setArrival(String arrival) {
        this.arrivalView.setText(arrival);
    }
}
