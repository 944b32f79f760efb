/*
 * Creates or rebinds hour rows from a layout whose first child is a Button, labelling it with the
 * hour followed by a colon and storing the hour number as its tag. The label width is measured
 * once in the constructor and applied to every button as a minimum.
 */
package eu.sydeto.model;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class HourLabelFactory {

    private int layoutId;

    private View.OnClickListener clickListener;

    private LayoutInflater inflater;

    private int labelWidth;

    public HourLabelFactory( int layoutId, View.OnClickListener clickListener, LayoutInflater inflater) {
        this.layoutId = layoutId;
        this.clickListener=clickListener;
        this.inflater = inflater;

        labelWidth = measureLabelWidth();
    }

    // Width of the widest hour label, so all hour buttons line up
    private int measureLabelWidth(){

        // The sample is inflated without a parent only to measure the button, using "24:" as the
        // label text.
        LinearLayout view = (LinearLayout)this.inflater.inflate(this.layoutId, null, false);

        Button button = (Button)view.getChildAt(0);

        button.setText("24:");

        // forceLayout clears any cached measurement before the sample button is measured.
        button.forceLayout();
        button.measure(1000,1000);

        return button.getMeasuredWidth();
    }

    public LinearLayout bindHour(int hour, LinearLayout linearLayout) {

        Button button;

        // The click listener is attached only on first inflation; recycled rows already carry it.
        if(linearLayout==null) {
            linearLayout = (LinearLayout)inflater.inflate(layoutId, null);
            button = (Button)linearLayout.getChildAt(0);

            button.setOnClickListener(this.clickListener);
        } else {
            button = (Button)linearLayout.getChildAt(0);
        }

        button.setText(hour + ":");
        button.setTag(hour);
        // The minimum width makes short labels such as "5:" as wide as "24:", so minute columns
        // start at the same x position.
        button.setMinimumWidth(labelWidth);

        return linearLayout;
    }

}
