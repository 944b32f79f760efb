/*
 * Shows route options as a list in a dialog fragment. newInstance turns the Launchable choices
 * into labels stored in the fragment arguments, onCreateDialog rebuilds the list from those
 * arguments, and a tap hands the chosen index to the hosting activity.
 */
package eu.sydeto.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import eu.sydeto.FindRouteActivity;
import eu.sydeto.model.launch.Launchable;

public class LabelChoiceDialog extends DialogFragment implements DialogInterface.OnClickListener {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String[] labels = getArguments().getStringArray("labels");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(labels, this);
		return builder.create();
	}

	/**
	 * The host must be a FindRouteActivity or the cast fails; which is the label's position, and
	 * so also the index into the original choices array.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		((FindRouteActivity) getActivity()).openRouteOption(which);
	}

	public static LabelChoiceDialog newInstance(Launchable[] choices, Context c) {
		String[] labels = new String[choices.length];
		for (int i = 0; i < choices.length; ++i) {
			labels[i] = choices[i].getLabel(c);
		}
		LabelChoiceDialog newFragment = new LabelChoiceDialog();
        Bundle args = new Bundle();
        args.putStringArray("labels", labels);
        newFragment.setArguments(args);
        newFragment.setStyle(STYLE_NO_FRAME, android.R.style.Theme_Dialog);
        return newFragment;
	}

}
