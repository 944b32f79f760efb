/*
 * Static logging front end over Android's Log with the tag "ginger"; it also forwards exceptions
 * and errors to an optional AnalyticsTracker.
 */
package eu.sydeto.util;

import android.util.Log;

import java.util.concurrent.CancellationException;

import eu.sydeto.analytics.AnalyticsTracker;

public class GingerLog {
	public static boolean silent;
	public static AnalyticsTracker listener;
	
	public static void logException(String method, Throwable ex) {
		if (silent) {
			System.out.println(method + ex.getMessage());
		} else if (ex instanceof CancellationException) {
			Log.i("ginger", "Operation cancelled");
		} else {
			// Other throwables are wrapped, so every report joins the method name and a describe()
			// text with "#".
			ContextualException c = (ex instanceof ContextualException) ? (ContextualException) ex : new ContextualException(ex.getMessage(), ex.getMessage(), ex);
			String desc = method + "#" + c.describe();
			Log.e("ginger", desc, ex);
			// The listener is read once, so the null check and the call use the same reference
			// even if the static field changes in between.
			AnalyticsTracker l = listener;
			if (l != null) l.sendException(desc);
		}
	}
	
	/**
	 * Unlike the other methods, this ignores silent.
	 */
	public static void logError(String s) {
		Log.e("ginger", s);
		AnalyticsTracker l = listener;
		if (l != null) l.sendException(s);
	}

	public static void logWarning(String s) {
		if (silent) return;
		Log.w("ginger", s);
	}
	
	public static void logInfo(String s) {
		if (silent) return;
		Log.i("ginger", s);
	}
	
	public static void logDebug(String s) {
		if (silent) return;
		Log.d("ginger", s);
	}
}
