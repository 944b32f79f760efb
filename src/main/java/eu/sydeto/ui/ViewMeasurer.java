/*
 * Works out how wide a view wants to be before it is shown, by placing it in a throwaway
 * FrameLayout with wrap-content sizes.
 */
package eu.sydeto.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public class ViewMeasurer {

	// measures the view's width by temporarily attaching it to a container
	public static int measureWidth(View v, Context context) {
		FrameLayout frameLayout = new FrameLayout(context);
		// The view must not already have a parent, since addView rejects such a view; removing it
		// afterwards frees it for another container.
		frameLayout.addView(v, new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		v.forceLayout();
		v.measure(1000, 1000);
		int result = v.getMeasuredWidth();
		frameLayout.removeAllViews();
		return result;
	}

}
