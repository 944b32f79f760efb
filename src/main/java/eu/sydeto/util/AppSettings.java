/*
 * Typed, cached access to the app's key-value settings kept in the private "gactivities"
 * SharedPreferences file. Each public getter pairs a short storage key and a default with a
 * Setting object. That object is created once per key and kept in settingsCache, so later calls
 * with the same key return the same object and see its unsaved value. Setting subclasses convert
 * between Java values and stored ints, booleans or strings, and read from the file whenever no
 * value is held in memory. Changes are only marked dirty until commitChanges saves every cached
 * setting into one shared editor and commits it.
 */
package eu.sydeto.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import eu.sydeto.model.SelectableStringList;
import eu.sydeto.ui.ThemeMode;

public class AppSettings {
	private Context context;
	private SharedPreferences prefs;
	/**
	 * A single editor, created on first write, collects every save and removal until commitChanges
	 * commits it, and is reused after each commit.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * One Setting per storage key. The raw map hands back whatever type was first created under a
	 * key, so a key must be used with only one setting type, or the typed getters fail with a
	 * ClassCastException.
	 */
	private HashMap<String, Setting> settingsCache;
	
	public AppSettings(Context context) {
		this.context = context;
		settingsCache = new HashMap<String, Setting>();
	}
	
	/**
	 * Like the other int getters with -1, this returns -1 when the key has never been stored or
	 * was removed by a committed reset.
	 */
	public Setting<Integer> getSelectedUnit() {
		return getOrCreateIntSetting("l", -1);
	}
	
	public Setting<Integer> getSelectedDirection() {
		return getOrCreateIntSetting("d", -1);
	}	
	
	public Setting<Integer> getSelectedDirectionStop() {
		return getOrCreateIntSetting("ad", -1);
	}
	
	public Setting<Integer> getSelectedStopIndex() {
		return getOrCreateIntSetting("s", -1);
	}
	
	public Setting<Integer> getSelectedStop() {
		return getOrCreateIntSetting("as", -1);
	}

	/**
	 * Date settings default to null, so getValue returns null until a date has been set or
	 * committed.
	 */
	public Setting<Date> getLastUpdateCheck() {
		return getOrCreateDateSetting("datluca", (Date)null);
	}
	
	public Setting<Date> getLastSuccessfulUpdateCheck() {
		return getOrCreateDateSetting("datlucc", (Date)null);
	}

	public Setting<Date> getLastUpdateQuery() {
		return getOrCreateDateSetting("datlqu", (Date)null);
	}
	
	public Setting<Integer> getMode() {
		return getOrCreateIntSetting("m", -1);
	}
	
	public Setting<Integer> getModeDay() {
		return getOrCreateIntSetting("dlc", -1);
	}
	
	public Setting<Integer> getRouteStartStop() {
		return getOrCreateIntSetting("fromas", -1);
	}
	
	public Setting<Integer> getRouteEndStop() {
		return getOrCreateIntSetting("toas", -1);
	}
	
	public Setting<Date> getFirstUseDate() {
		return getOrCreateDateSetting("fud2", (Date)null);
	}

	public Setting<String> getSelectedCity() {
		return getOrCreateStringSetting("c", (String)null);
	}
	
	public Setting<String> getLastDataVersion() {
		return getOrCreateStringSetting("ldv", (String)null);
	}
	
	public Setting<Date> getLastDataVersionDate() {
		return getOrCreateDateSetting("ldvd2", (Date)null);
	}
	
	public Setting<Date> getLastInterstitialAd() {
		return getOrCreateDateSetting("lintAd", (Date)null);
	}

	public Setting<String> getCurrentDataVersion() {
		return getOrCreateStringSetting("cdv", (String)null);	
	}
	
	/**
	 * Boolean settings fall back to the default given here when the key is absent; of these, only
	 * isAllowNetworkCheckInBackground defaults to true.
	 */
	public Setting<Boolean> isAutoStartGpsEnabled() {
		return getOrCreateBooleanSetting("asgi", false);
	}

	public Setting<Boolean> isAllowNetworkCheckInBackground() {
		return getOrCreateBooleanSetting("ancib", true);
	}
	
	public Setting<Boolean> isUpdateOnlyOnWifi() {
		return getOrCreateBooleanSetting("uowfbc", false);
	}
	
	/**
	 * Stored as one tab-joined string; reading never yields null, because a missing key gives an
	 * empty list.
	 */
	public Setting<SelectableStringList> getRecentStops() {
		return getOrCreateStringListSetting("recstops");
	}
	
	public Setting<Boolean> isComfortableRoute() {
		return getOrCreateBooleanSetting("notw", false);
	}

	public Setting<Boolean> isPekaDisabled() {
		return getOrCreateBooleanSetting("pd", false);
	}
	
	public Setting<Boolean> isPeka50Percent() {
		return getOrCreateBooleanSetting("p50pd", false);
	}

	public Setting<Boolean> isDiagnosticMode() {
		return getOrCreateBooleanSetting("diagmo", false);
	}
	
	public Setting<Boolean> isHistoryCollapsed() {
		return getOrCreateBooleanSetting("hmc", false);
	}
	
	public Setting<Boolean> isLinesCollapsed() {
		return getOrCreateBooleanSetting("lmc", false);
	}
	
	public Setting<Integer> getDataDownloadedFlag() {
		return getOrCreateIntSetting("dff", -1);
	}
	
	/**
	 * True only when the stored flag is exactly 2; the default of -1 and any other value give
	 * false.
	 */
	public boolean isDataDownloaded() {
		return getDataDownloadedFlag().getValue() == 2;
	}
	
	public Setting<Integer> getDisplayedChangelogHash() {
		return getOrCreateIntSetting("ldchangehash", -1);
	}

	/**
	 * An unreadable or missing stored theme gives Dark.
	 */
	public Setting<ThemeMode> getTheme() {
		return getOrCreateThemeSetting("theme", ThemeMode.Dark);
	}
	
	public Setting<Date> getLastNotificationDisplay() {
		return getOrCreateDateSetting("lDisNotDis", (Date)null);
	}
	
	public Setting<Date> getLastSpecialNotificationClosed() {
		return getOrCreateDateSetting("lSpecNotClos", (Date)null);
	}
	
	/**
	 * The key is built from the notice's name, giving one setting per notice type; for example,
	 * Rate maps to "lSpecNotDis_Rate".
	 */
	public Setting<Date> getLastSpecialNotificationDate(final NoticeType notice) {
		return getOrCreateDateSetting("lSpecNotDis_" + notice, (Date)null);
	}

	/**
	 * Number of special notification displayed
	 * @param notice special notice type
	 * @return Counter
	 */
	public Setting<Integer> getSpecialNotificationDisplayCount(final NoticeType notice) {
		return getOrCreateIntSetting("specNotDisNo_" + notice, 0);
	}

	/**
	 * Number of special notification closed by the user
	 * @param notice special notice type
	 * @return Counter
	 */
	public Setting<Integer> getSpecialNotificationCloseCount(final NoticeType notice) {
		return getOrCreateIntSetting("specNotCloseNo_" + notice, 0);
	}
	
	/**
	 * Number of special notification displayed
	 * @param notice special notice type
	 * @return Counter
	 */
	public Setting<Integer> getSpecialNotificationDisplayNo(final NoticeType notice) {
		// Uses the same key as getSpecialNotificationDisplayCount, so both return the same cached
		// Setting object and share one stored counter.
		return getOrCreateIntSetting("specNotDisNo_" + notice, 0);
	}
	
	public Setting<NoticeType> getForcedNotification() {
		// Null when nothing is stored or the stored name matches no NoticeType.
		return getOrCreateEnumSetting("forcedNot");
	}
	
	public Setting<Date> getLastNotificationAnimation() {
		return getOrCreateDateSetting("lasDatNotAnim", (Date)null);
	}
	
	public Setting<String> getLatestScheduledMessage() {
		return getOrCreateStringSetting("messLatSch", (String)null);
	}
	
	public Setting<Integer> getMessageDisplayHash() {
		return getOrCreateIntSetting("messDisHash", 0);
	}
	
	public Setting<Date> getNotificationAreaDate() {
		return getOrCreateDateSetting("datNotAreAv", (Date)null);
	}

	public Setting<String> getLatestDataFailure() {
		return getOrCreateStringSetting("latDatFail", (String)null);
	}
	
	public Setting<Integer> getFindRouteComfortSwitch() {
		return getOrCreateIntSetting("findRoComfSwi", 10);
	}
	
	public Setting<String> getBaseUrl() {
		// When no URL has been stored, the default given here is returned; setting null and
		// committing removes the key, so the default comes back.
		return getOrCreateStringSetting("basur", "https://storage.googleapis.com/sydeto/v1/");
	}
	
	public Setting<Date> getLatestPurchaseTime() {
		return getOrCreateDateSetting("latPurchT", (Date)null);
	}	
	
	public Setting<Date> getExpiredDonationDate() {
		return getOrCreateDateSetting("dexpallpur", (Date)null);
	}
	
	/**
	 * Queues removals of the ConfigKeys entries on the shared editor and resets the per-notice
	 * settings for every NoticeType. Nothing reaches storage until commitChanges, which also
	 * writes the queued removals.
	 */
	public void resetSettings() {
		SharedPreferences.Editor ed = getEditor();
		// resetting settings unknown to AppSettings
		for (String k : ConfigKeys.keys) ed.remove(k);
		// resetting AppSettings
		for (NoticeType v : NoticeType.all) {
			getSpecialNotificationDisplayCount(v).reset();
			getLastSpecialNotificationDate(v).reset();
			getSpecialNotificationCloseCount(v).reset();
			getSpecialNotificationDisplayNo(v).reset();
		}
	}

	/**
	 * Example: background on, Wi-Fi only off, comfortable route on, both Peka flags off, theme index 1
	 * gives "bck1wifi0cmf1pek0dsc0thm1".
	 */
	public String getSettingsCode() {
		return buildSettingsString(new String[] {"bck", "wifi", "cmf", "pek", "dsc", "thm"});
	}
	
	public String getSettingsLabels() {
		// Same values as getSettingsCode, with Polish labels; the leading semicolons separate the
		// pairs, as in "W tle:1;Tylko Wifi:0;...".
		return buildSettingsString(new String[] {"W tle:", ";Tylko Wifi:", ";Wygodnie:", ";Peka:", ";Zniżka:", ";Tło:"});
	}
	
	/**
	 * Each tag is followed directly by its number, in a fixed order, so tags must hold exactly six
	 * entries that match the six values.
	 */
	private String buildSettingsString(String[] tags) {
		// A wrong tag count returns a diagnostic text instead of throwing.
		if (tags.length != 6) return "Internal error: getSettingsPreferences: Length:" + tags.length +
				((tags.length > 0) ? "First: " + tags[0] : "");
		// Booleans become 1 or 0 and the theme contributes its index; this order must match the
		// order of the tags.
		int[] values = {
				(isAllowNetworkCheckInBackground().getValue() ? 1 : 0),			// check updates in background
				(isUpdateOnlyOnWifi().getValue() ? 1 : 0),						// check updates only on wifi
				(isComfortableRoute().getValue() ? 1 : 0),							// comfortable route
				(isPekaDisabled().getValue() ? 1 : 0),								
				(isPeka50Percent().getValue() ? 1 : 0),
				getTheme().getValue().getThemeIndex()
				};
		StringBuilder b = new StringBuilder(30);
		for (int i = 0; i < values.length; i++) {
			b.append(tags[i]);
			b.append(values[i]);
		}
		return b.toString();
	}

	/**
	 * Builds a one-line status text in Polish; the failure, last purchase and donation-end parts
	 * appear only when those values are set.
	 */
	public String getVersionCheckReport() {
		StringBuilder sb = new StringBuilder();
		sb.append("Pomyślne sprawdzenie wersji: ");
		sb.append(DateUtils.formatDateTime(getLastSuccessfulUpdateCheck().getValue()));
		sb.append(" Ostatnie sprawdzenie wersji: ");
		sb.append(DateUtils.formatDateTime(getLastUpdateCheck().getValue()));
		if (getLatestDataFailure().getValue() != null) {
			sb.append(" Bład podczas ostatniego sprawdzania wersji: ");
			sb.append(getLatestDataFailure().getValue());
		}
		sb.append(" Url: ");
		sb.append(getBaseUrl().getValue());
		if (getLatestPurchaseTime().getValue() != null) {
			sb.append(" Ostatnia akcja:");
			sb.append(DateUtils.formatDateTime(getLatestPurchaseTime().getValue()));
		}
		if (getExpiredDonationDate().getValue() != null) {
			sb.append(" Data końca ostatniej akcji:");
			sb.append(DateUtils.formatDateTime(getExpiredDonationDate().getValue()));
		}
		return sb.toString();
	}
	
	/**
	 * Lists what the preferences currently hold, one "key:value" line per entry; values set but
	 * not yet committed are not included.
	 */
	public String dumpPreferences() {
		Map<String, ?> dictionary = getPreferences().getAll();
		StringBuilder sb = new StringBuilder();
		for(Map.Entry<String, ?> v: dictionary.entrySet()) {
			sb.append(v.getKey()).append(':').append(v.getValue()).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Every cached setting is asked to save, which writes only the dirty ones into the shared
	 * editor, and then one commit runs. The commit happens whenever any setting has been created,
	 * even if none changed.
	 */
	public void commitChanges() {
		boolean saveRequired = false;
		for (Setting setting : settingsCache.values()) {
			setting.save();
			saveRequired = true;
		}
		if (saveRequired) getEditor().commit();
	}
	
	/**
	 * Returns the cached Setting for the key, creating it on first use; a default passed on later
	 * calls is ignored, so the first caller's default wins.
	 */
	private Setting<Integer> getOrCreateIntSetting(String key, int defValue) {
		Setting<Integer> setting = settingsCache.get(key);
		if (setting == null) {
			setting = new IntSetting(key, defValue);
			settingsCache.put(key, setting);
		}
		return setting;
	}
	
	private Setting<String> getOrCreateStringSetting(String key, String defValue) {
		Setting<String> setting = settingsCache.get(key);
		if (setting == null) {
			setting = new StringSetting(key, defValue);
			settingsCache.put(key, setting);
		}
		return setting;
	}
	
	private Setting<Boolean> getOrCreateBooleanSetting(String key, boolean defValue) {
		Setting<Boolean> setting = settingsCache.get(key);
		if (setting == null) {
			setting = new BooleanSetting(key, defValue);
			settingsCache.put(key, setting);
		}
		return setting;
	}
	
	private Setting<Date> getOrCreateDateSetting(String key, Date defValue) {
		Setting<Date> setting = settingsCache.get(key);
		if (setting == null) {
			setting = new DateSetting(key, defValue);
			settingsCache.put(key, setting);
		}
		return setting;
	}
	
	private Setting<ThemeMode> getOrCreateThemeSetting(String key, ThemeMode defValue) {
		Setting<ThemeMode> setting = settingsCache.get(key);
		if (setting == null) {
			setting = new ThemeSetting(key, defValue);
			settingsCache.put(key, setting);
		}
		return setting;
	}
	
	private Setting<SelectableStringList> getOrCreateStringListSetting(String key) {
		Setting<SelectableStringList> setting = settingsCache.get(key);
		if (setting == null) {
			setting = new StringListSetting(key);
			settingsCache.put(key, setting);
		}
		return setting;
	}
	
	private Setting<NoticeType> getOrCreateEnumSetting(String key) {
		Setting<NoticeType> setting = settingsCache.get(key);
		if (setting == null) {
			setting = new EnumSetting(key);
			settingsCache.put(key, setting);
		}
		return setting;
	}	

    
    /**
     * Holds one value in memory, where null means "read from storage", together with a dirty flag.
     * Subclasses supply only the conversion in writeTo and readFrom. As an inner class it writes
     * through the owning AppSettings' shared editor.
     */
    public abstract class Setting<T> {
    	protected T value;
    	protected T defaultValue;
    	protected String key;
    	/**
    	 * True from setValue or reset until save has written the change into the editor.
    	 */
    	private boolean dirty;
    	
    	public Setting(String key, T defaultValue) {
    		this.key = key;
    		this.defaultValue = defaultValue;
    	}
    	
    	/**
    	 * Only marks the change for the next commitChanges; setting null has the same effect as
    	 * reset.
    	 */
    	public void setValue(T value) {
    		this.value = value;
    		this.dirty = true;
    	}
    	
    	/**
    	 * A null value triggers a read from the stored preferences. After reset or setValue(null),
    	 * the old stored value reads back until commitChanges removes it; it is not kept, so the
    	 * removal stays pending.
    	 */
    	public T getValue() {
    		T val = value;
    		if (value == null) {
    			val = readFrom(getPreferences());
    			if (!dirty) value = val;
    		}
    		return val;
    	}
    	
    	/**
    	 * Called by commitChanges. A clean setting writes nothing, a null value removes the key,
    	 * and any other value goes through the subclass's writeTo, so writeTo never receives null
    	 * from here.
    	 */
    	public void save() {
    		if (dirty) {
    			SharedPreferences.Editor ed = AppSettings.this.getEditor();
    			if (value == null) {
    				ed.remove(key);
    			} else {
    				writeTo(ed);
    			}
    			// Written once; a later commit leaves what another writer stored since.
    			dirty = false;
    		}
    	}
    	
    	/**
    	 * Once committed, the key is gone, so later reads return the default.
    	 */
    	public void reset() {
    		value = null;
    		dirty = true;
    	}
    	
    	public T get() {
    		return getValue();
    	}
    	
    	public void set(T value) {
    		setValue(value);
    	}
    	
    	public void clear() {
    		reset();
    	}
    	
    	protected abstract void writeTo(SharedPreferences.Editor ed);
    	protected abstract T readFrom(SharedPreferences prefs);
    }
	
    class IntSetting extends Setting<Integer> {
		public IntSetting(String key, int defValue) {
			super(key, defValue);
		}
		
		@Override
		protected void writeTo(SharedPreferences.Editor ed) {
			// Unboxes value, which save guarantees is non-null.
			ed.putInt(key, value);
		}
		
		@Override
		protected Integer readFrom(SharedPreferences prefs) {
			return readValue(prefs);
		}

		protected Integer readValue(SharedPreferences prefs) {
			return prefs.getInt(key, defaultValue);
		}
    }
	
    class StringSetting extends Setting<String> {
		public StringSetting(String key, String defValue) {
			super(key, defValue);
		}
		
		@Override
		protected void writeTo(SharedPreferences.Editor ed) {
			if (value == null) {
				ed.remove(key);
			} else {
				ed.putString(key, value);
			}
		}
		
		@Override
		protected String readFrom(SharedPreferences prefs) {
			return readValue(prefs);
		}
		
		protected String readValue(SharedPreferences prefs) {
			return prefs.getString(key, defaultValue);
		}
	}

	class BooleanSetting extends Setting<Boolean> {
		public BooleanSetting(String key, boolean defValue) {
			super(key, defValue);
		}
		@Override
		protected void writeTo(SharedPreferences.Editor ed) {
			ed.putBoolean(key, value);
		}
		@Override
		protected Boolean readFrom(SharedPreferences prefs) {
			return readValue(prefs);
		}
		protected Boolean readValue(SharedPreferences prefs) {
			return prefs.getBoolean(key, defaultValue);
		}
	}
	
	class DateSetting extends Setting<Date> {
		/**
		 * Dates are stored to the minute on a 12-hour clock with an AM/PM marker in the US locale,
		 * so seconds and milliseconds are lost on a round trip.
		 */
		private DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm aaa", Locale.US);
		public DateSetting(String key, Date defValue) {
			super(key, defValue);
		}
		@Override
		protected void writeTo(SharedPreferences.Editor ed) {
			String v = dateFormat.format(value);
			ed.putString(key, v);
		}
		@Override
		protected Date readFrom(SharedPreferences prefs) {
			return readValue(prefs);
		}

		/**
		 * A missing or empty string gives the default. A string that fails the main pattern is
		 * retried as 24-hour "MM/dd/yyyy HH:mm". Only if both fail is the first error logged and
		 * the default returned.
		 */
		protected Date readValue(SharedPreferences prefs) {
			Date date = defaultValue;
			String value = prefs.getString(key, null);
			if (value != null && value.length() > 0) {
				try {
					date = dateFormat.parse(value);
				} catch (ParseException ex) {
					try {
						date = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US).parse(value);
						Log.e("ginger", ex.getMessage());
					} catch (ParseException ex2) {
						GingerLog.logException("getDate5", ex);
					}
				}
			}
			return date;
		}		
	}
	
	class ThemeSetting extends Setting<ThemeMode> {
		public ThemeSetting(String key, ThemeMode defValue) {
			super(key, defValue);
		}
		@Override
		protected void writeTo(SharedPreferences.Editor ed) {
			// Written with toString and read back through ThemeMode.fromString, so those two must
			// stay inverse.
			ed.putString(key, value.toString());
		}
		@Override
		protected ThemeMode readFrom(SharedPreferences prefs) {
			return readValue(prefs);
		}
		protected ThemeMode readValue(SharedPreferences prefs) {
			ThemeMode value = ThemeMode.fromString(prefs.getString(key, null));
			return (value == null) ? defaultValue : value;
		}
	}
	
	class StringListSetting extends Setting<SelectableStringList> {
		public StringListSetting(String key) {
			super(key, null);
		}
		@Override
		protected void writeTo(SharedPreferences.Editor ed) {
			// Items are joined with tabs, so an item that contains a tab splits into several items
			// when read back.
			ed.putString(key, value.join("\t"));
		}
		@Override
		protected SelectableStringList readFrom(SharedPreferences prefs) {
			return readValue(prefs);
		}
		protected SelectableStringList readValue(SharedPreferences prefs) {
			String value = prefs.getString(key, null);
			// Each read builds a new list; edits to the returned list are saved only after
			// setValue marks the setting dirty.
			SelectableStringList sellist = new SelectableStringList();
			if (value != null) sellist.addAll(Arrays.asList(value.split("\t")));
			return sellist;
		}
	}
	
	class EnumSetting extends Setting<NoticeType> {
		public EnumSetting(String key) {
			super(key, null);
		}
		@Override
		protected void writeTo(SharedPreferences.Editor ed) {
			if (value == null) {
				ed.remove(key);
			} else {
				ed.putString(key, value.toString());
			}
		}
		@Override
		protected NoticeType readFrom(SharedPreferences prefs) {
			return readValue(prefs);
		}
		protected NoticeType readValue(SharedPreferences prefs) {
			return NoticeType.fromName(prefs.getString(key, null));
		}		
	}
	
	/**
	 * Opens the same "gactivities" file that SettingsPrefs uses, once per AppSettings instance.
	 */
	SharedPreferences getPreferences() {
		if (prefs == null) prefs = context.getSharedPreferences("gactivities", Context.MODE_PRIVATE);
		return prefs;
	}
	
	SharedPreferences.Editor getEditor() {
		if (editor == null) editor = getPreferences().edit();
		return editor;
	}
	
}
