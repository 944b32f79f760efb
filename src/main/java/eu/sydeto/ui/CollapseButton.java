/*
 * Shows a label and an arrow that toggle whether a controlled view is visible when a tap is
 * completed, and saves the collapsed state under a preference key given by the caller. Callers set
 * the controlled view, text and preference key, then call enableUpdates. Until then updateView
 * does nothing, so none of those setters touch the views. Touch handling follows one press at a
 * time and drops the press once the finger slides above or below the button.
 */
package eu.sydeto.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.sydeto.R;
import eu.sydeto.util.SettingsPrefs;

public class CollapseButton extends LinearLayout {
    /**
     * Height in pixels, taken on the first move event and reused afterwards; -1 means it has not
     * been measured yet.
     */
    private int cachedHeight = -1;
    /**
     * touchCancelled marks a press that has slid out of the button; updatesEnabled gates every
     * view update.
     */
    private boolean touchCancelled, collapsed, updatesEnabled;
    private View controlledView;
    private String text, preferenceKey;

    private TextView labelView;
    private ImageView iconView;

    public CollapseButton(Context context) {
        super(context);
        inflateLayout();
    }

    public CollapseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    public void setControlledView(View view) {
        controlledView = view;
    }

    public void setText(String text) {
        this.text = text;
        updateView();
    }

    public void setPreferenceString(String preference) {
        preferenceKey = preference;
        // Loads the stored state, defaulting to expanded when the key was never written, but does
        // not redraw; enableUpdates or a later toggle shows it.
        collapsed = SettingsPrefs.getSettingsPreferences(getContext()).getBoolean(preferenceKey, false);
    }

    /**
     * Goes through toggleCollapsed so the expanded state is saved as well as shown.
     */
    public void expandIfCollapsed() {
        if (collapsed)
            toggleCollapsed();
    }

    /**
     * Needs setPreferenceString to have run first, because the flipped state is written under
     * preferenceKey; apply saves in the background.
     */
    private void toggleCollapsed() {
        collapsed = !collapsed;
        SharedPreferences.Editor editor = SettingsPrefs.getSettingsPreferences(getContext()).edit();
        editor.putBoolean(preferenceKey, collapsed);
        editor.apply();

        updateView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent me) {
        int action = me.getAction();
        // Once the touch has left the button, ignore everything until the next press
        if (action != MotionEvent.ACTION_DOWN && touchCancelled)
            return false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchCancelled = false;
                setBackgroundResource(R.drawable.nextdeparture);
                break;
            case MotionEvent.ACTION_OUTSIDE:
                setBackgroundResource(0);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the vertical position is checked, so a finger that drifts sideways still
                // completes the tap.
                cachedHeight = (cachedHeight < 0) ? getHeight() : cachedHeight;

                float y = me.getY();
                if (y < 0 || y > cachedHeight) {
                    touchCancelled = true;
                    setBackgroundResource(0);
                }
                break;
            // Reached only for a press that was not cancelled, since the guard above drops every
            // non-down event after a slide-out.
            case MotionEvent.ACTION_UP:
                setBackgroundResource(0);
                toggleCollapsed();
                break;
            // Unhandled actions return false so they are not consumed.
            default:
                return false;
        }

        return true;
    }

    public void enableUpdates() {
        updatesEnabled = true;
        updateView();
    }

    private void inflateLayout() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.collapsebutton, this, true);
        labelView = (TextView) root.findViewById(R.id.colText);
        iconView = (ImageView) root.findViewById(R.id.colImg);
    }

    private void updateView() {
        if (!updatesEnabled) return;

        // A collapsed button shows a down arrow and an expanded one shows an up arrow; the label
        // wraps the caller's text in the matching string.
        iconView.setImageResource(collapsed ? android.R.drawable.arrow_down_float : android.R.drawable.arrow_up_float);
        String label = collapsed
                ? getContext().getString(R.string.collapseButtonLabelCollapsed, text)
                : getContext().getString(R.string.collapseButtonLabelExpanded, text);

        labelView.setText(label);

        if (controlledView == null)
            return;
        if (collapsed)
            controlledView.setVisibility(View.GONE);
        else
            controlledView.setVisibility(View.VISIBLE);
    }
}
