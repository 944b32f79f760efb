/*
 * Builds the app's alert and progress dialogs and turns exceptions into messages for the user.
 * createErrorDialog takes its text from errorMessage, which maps known exception types to string
 * resources and can ask the connectivity service about unrecognised ones. Cancelling the download
 * dialog is reported to TaskCounter, and the day chooser is handed back unbuilt.
 */
package eu.sydeto.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;

import eu.sydeto.R;
import eu.sydeto.task.TaskCounter;
import eu.sydeto.exception.HttpErrorException;
import eu.sydeto.exception.InvalidZipFileException;
import eu.sydeto.exception.UrlNotFoundException;

import java.net.SocketException;

public class Dialogs {

	public static AlertDialog createErrorDialog(Context context,
			final Exception exception) {
		// Passes false, so an unrecognised exception shows its own message and the network is
		// never checked.
		return createErrorDialog(context, exception, false);
	}

	public static AlertDialog createErrorDialog(Context context,
			Exception exception, boolean includeNetworkAvailabilityInMessage) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				context);
		// The dialog is created from an empty builder and configured afterwards; the OK listener
		// does nothing, so pressing it only dismisses the dialog.
		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.setTitle(context.getString(R.string.errorTitle));
		alertDialog.setMessage(errorMessage(context, exception, includeNetworkAvailabilityInMessage));
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
		return alertDialog;
	}

	public static String errorMessage(Context context,
			Exception exception, boolean includeNetworkAvailabilityInMessage) {
		// The branches are tested in order and the first matching type wins; message stays null
		// when nothing matches, which selects the fallback at the end.
		String message = null;
		if (exception instanceof SocketException) {
			message = context.getString(R.string.errorServerUnreachable);
		} else if (exception instanceof UrlNotFoundException) {
			UrlNotFoundException notFound = (UrlNotFoundException) exception;
			message = context.getString(R.string.urlNotFound,
					notFound.getUrl());
		} else if (exception instanceof InvalidZipFileException) {
			InvalidZipFileException invalid = (InvalidZipFileException) exception;
			// Shows the text received in place of a zip when there is some, otherwise the error
			// raised while trying to read it as text.
			if (invalid.getStringContent() != null) {
				message = context.getString(
						R.string.errorStringInsteadOfZip, invalid.getSource(),
						invalid.getStringContent());
			} else {
				message = context
						.getString(
								R.string.errorNotZipErrorWhenReadingAsString,
								invalid.getSource(),
								invalid.getExceptionWhenReadingString());
			}
		} else if (exception instanceof HttpErrorException) {
			HttpErrorException httpException = (HttpErrorException) exception;
			message = context.getString(R.string.errorInvalidNetworkResponseCode,
					httpException.getResponseCode(), httpException.getResponseBody());
		} else if (includeNetworkAvailabilityInMessage) {
			ConnectivityManager connMngr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null active network info counts as no network; otherwise the network must be both
			// available and connected.
			boolean networkAvailable = connMngr.getActiveNetworkInfo() != null
					&& connMngr.getActiveNetworkInfo().isAvailable()
					&& connMngr.getActiveNetworkInfo().isConnected();
			if (!networkAvailable) {
				message = context
						.getString(R.string.errorApplicationRequiresNetwork);
			}
		}
		// Falls back to the exception's own message, for example when the check found a connected
		// network.
		return message != null ? message : exception
				.getMessage();
	}

	public static AlertDialog createCityNoLongerAvailableDialog(
			Context context) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				context);
		AlertDialog alertDialog = dialogBuilder.create();
		alertDialog.setTitle(R.string.titleCityNoLongerAvailable);
		String message = context
				.getString(R.string.messageCityNoLongerAvailable);
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
		return alertDialog;
	}

	public static ProgressDialog createDownloadProgressDialog(
			Context context) {
		ProgressDialog dlProgressDialog = new ProgressDialog(context);
		dlProgressDialog.setTitle(R.string.titleDownloadProgressDialog);
		dlProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dlProgressDialog.setCancelable(true);
		dlProgressDialog.setIndeterminate(false);
		// Cancelling only signals TaskCounter; the dialog itself stops no download.
		dlProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				TaskCounter.cancelIssued();
			}
		});
		return dlProgressDialog;
	}

	/**
	 * Returns the builder so the caller creates and shows the dialog; the listener receives the
	 * index of the chosen label.
	 */
	public static AlertDialog.Builder createDayChooserDialog(
			Context context, String[] labels,
			DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				context);
		builder.setTitle(R.string.chooseDay);
		builder.setItems(labels, listener);
		return builder;
	}
}
