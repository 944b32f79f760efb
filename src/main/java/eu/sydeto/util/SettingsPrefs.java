/*
 * Static helpers for the same private "gactivities" preferences as AppSettings; each editor is new
 * and separate from AppSettings' own editor.
 */
package eu.sydeto.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsPrefs {
	public static SharedPreferences getSettingsPreferences(Context ctx) {
		return ctx.getSharedPreferences("gactivities", Context.MODE_PRIVATE);
	}
	
	public static SharedPreferences.Editor getSettingsEditor(Context context) {
		return getSettingsPreferences(context).edit();
	}

}
