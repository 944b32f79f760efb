/*
 * Turns a line's live schedule result into a status label. The string is chosen by the variant the
 * result holds: not available, an exception, or a valid departure time with or without a direction
 * stop.
 */
package eu.sydeto.ui.liveschedule;

import android.content.Context;

import eu.sydeto.R;
import eu.sydeto.data.live.LiveScheduleForLineResult;
import eu.sydeto.data.live.LiveScheduleResultForLineValid;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LiveScheduleLabelFormatter {

	private Context context;

	public LiveScheduleLabelFormatter(Context context) {
		this.context = context;
	}

	public String formatLabel(LiveScheduleForLineResult result) {
		String liveScheduleStatus = null;
		// Variants are checked in this order and the first non-null one wins; if none is set, the
		// method returns null.
		if (result.tryGetNotAvailable() != null) {
			liveScheduleStatus = context.getString(R.string.LiveScheduleLabelNotAvailable);
		} else if (result.tryGetException() != null) {
			liveScheduleStatus = context.getString(R.string.LiveScheduleLabelException,
					result.tryGetException().getException());
		} else if (result.tryGetValid() != null) {
			LiveScheduleResultForLineValid v = result.tryGetValid();
			// Formats the earliest departure as 24-hour HH:mm, for example 14:05, using US locale
			// whatever the device locale.
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.US);
			String time = formatter.format(v.getEarliestDeparture());
			if (v.getDirectionStop() != null) {
				liveScheduleStatus = context.getString(R.string.LiveScheduleLabelDepartureWithDirection, time,
						v.getDirectionStop());
			} else {
				liveScheduleStatus = context.getString(R.string.LiveScheduleLabelDeparture, time);
			}
		}
		return liveScheduleStatus;
	}

}
