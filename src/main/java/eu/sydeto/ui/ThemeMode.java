/*
 * Maps each theme to its style resource, a numeric index and a stored name, and parses that name
 * back.
 */
package eu.sydeto.ui;

import eu.sydeto.R;

/**
 * Represents the three selectable themes of the application.
 */
public enum ThemeMode {
	
	Light,
	Dark,
	Black;

	public int getThemeRes() {
		return this==Light ? R.style.MyTheme_Light : (this==Black ? R.style.MyTheme_TrueBlack : R.style.MyTheme_Dark);
	}
	
	public int getThemeIndex() {
		// Index order is Light 0, Black 1, Dark 2, unlike declaration order, so ordinal() cannot
		// replace it.
		return this==Light ? 0 : (this==Black ? 1 : 2);
	}
	
	@Override
	public String toString() {
		return this==Light ? "Light" : (this==Black ? "Black" : "Dark");
	}
	
	public static ThemeMode fromString(String value) {
		// Null or unknown names return null, so callers must supply a default.
		if (value!=null && "Light".equals(value)) {
			return Light;
		} else if (value!=null && "Dark".equals(value)) {
			return Dark;
		} else if (value!=null && "Black".equals(value)) {
			return Black;
		} else {
			return null;
		}
	}
	
}
