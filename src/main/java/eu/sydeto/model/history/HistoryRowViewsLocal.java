/*
 * Fills an inflated history list row. It looks up the row's text views and favourite checkbox
 * once, so the adapter can reuse them through the row's tag.
 */
package eu.sydeto.model.history;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import eu.sydeto.R;

public class HistoryRowViewsLocal implements HistoryRowView {

    /**
     * Store position of the row this view currently shows; the adapter writes it on each bind and
     * reads it when the checkbox changes.
     */
    public int tagPosition;
    private TextView lineView;
    private TextView stopView;
    private TextView stopBoldView;
    private TextView toStopView;
    private TextView departuresView;
    private CheckBox favouriteBox;

    /**
     * The row must contain all six ids, or the casts and calls below fail. The listener receives
     * every checked change, including ones made by setFavourite.
     */
    public HistoryRowViewsLocal(View row, CompoundButton.OnCheckedChangeListener listener) {
        lineView = (TextView) row.findViewById(R.id.hLine);
        stopView = (TextView) row.findViewById(R.id.hStop);
        stopBoldView = (TextView) row.findViewById(R.id.hStopBold);
        toStopView = (TextView) row.findViewById(R.id.hToStop);
        departuresView = (TextView) row.findViewById(R.id.hDepartures);
        favouriteBox = (CheckBox) row.findViewById(R.id.hFavourite);

        favouriteBox.setOnCheckedChangeListener(listener);
    }

    @Override
    public void setLineVisibility(int visibility) {
        lineView.setVisibility(visibility);
    }

    @Override
    public void setLineText(String text) {
        lineView.setText(text);
    }

    @Override
    public void setToStopVisibility(int visibility) {
        toStopView.setVisibility(visibility);
    }

    @Override
    public void setToStopText(String text) {
        toStopView.setText(text);
    }

    @Override
    public void setStopVisibility(int visibility) {
        stopView.setVisibility(visibility);
    }

    @Override
    public void setStopText(String text) {
        stopView.setText(text);
    }

    @Override
    public void setStopBoldVisibility(int visibility) {
        stopBoldView.setVisibility(visibility);
    }

    @Override
    public void setStopBoldText(String text) {
        stopBoldView.setText(text);
    }

    @Override
    public void setDeparturesVisibility(int visibility) {
        departuresView.setVisibility(visibility);
    }

    @Override
    public void setDeparturesText(String times) {
        departuresView.setText(times);
    }

    /**
     * setChecked notifies the listener when the state changes, so a rebind can reach the adapter's
     * onCheckedChanged.
     */
    @Override
    public void setFavourite(boolean blocked) {
        favouriteBox.setChecked(blocked);
    }
}
