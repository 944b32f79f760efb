/*
 * Shows a live-schedule status bar with a text label and a refresh button whose click handling is
 * supplied by the caller. show makes the bar visible, sets the icon and label, and can animate it
 * in; hide removes the bar from the layout.
 */
package eu.sydeto.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.sydeto.R;

public class LiveScheduleStatusBar extends RelativeLayout {
    private TextView label;
    private ImageButton refreshButton;

    public LiveScheduleStatusBar(Context context) {
        super(context);
        initViews();
    }

    public LiveScheduleStatusBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.liveschedule, this, true);
        label = (TextView) root.findViewById(R.id.liveLabel);
        refreshButton = (ImageButton) root.findViewById(R.id.liveRefresh);
    }

    public void show(String statusLabel, ThemeMode theme, boolean animateStart) {
        setVisibility(View.VISIBLE);
        // The light theme gets the dark reload icon and any other theme gets the light one, so the
        // icon contrasts with its background.
        refreshButton.setImageResource(theme == ThemeMode.Light ? R.drawable.ic_reload_dark : R.drawable.ic_reload_light);
        label.setText(statusLabel);

        // The caller decides whether to animate; with false the bar simply appears or updates in
        // place.
        if (animateStart) {
            startAnimation(AnimationUtils.makeInChildBottomAnimation(getContext()));
        }
    }

    public void hide() {
        // GONE also frees the space the bar took in the layout.
        setVisibility(GONE);
    }

    public void setOnRefreshClickListener(View.OnClickListener listener) {
        refreshButton.setOnClickListener(listener);
    }
}
