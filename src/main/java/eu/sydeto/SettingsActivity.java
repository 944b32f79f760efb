/*
 * Settings screen that binds check boxes, two spinners and a seek bar to AppSettings values.
 * onCreate builds the views and spinner items, and onStart loads the stored values and attaches
 * the listeners. Each toggle or spinner change is written at once, and a changed theme or forced
 * notification recreates the screen so that it takes effect. The comfort level is saved only in
 * onPause. An interstitial ad is created once per process and shown at most once a day, when the
 * screen starts or a setting changes.
 */
package eu.sydeto;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import eu.sydeto.ui.ThemeMode;
import eu.sydeto.util.AdChecker;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.DateUtils;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.NoticeType;
import eu.sydeto.util.ToolbarAdHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SettingsActivity extends AppCompatActivity
{
	/**
	 * Static, so a loaded ad outlives recreation of this screen and is there on later visits.
	 */
	private static InterstitialAd interstitialAd;
	private CheckBox dailyCheckBox;
	private CheckBox wifiOnlyCheckBox;
	private CheckBox notWalkingCheckBox;
	private CheckBox pekaDisabledCheckBox;
	private CheckBox peka50CheckBox;
	private CheckBox diagnosticCheckBox;
	
	private Spinner backgroundSpinner;
	private BackgroundItem[] backgroundItems;
	
	private Spinner notificationSpinner;
	private View notificationContainer;
	private List<ForcedNotificationItem> notificationItems;
	
	private TextView comfortLabel;
	private SeekBar comfortSeekBar;
	
	/**
	 * One listener serves every check box; onSettingChanged tells them apart by comparing
	 * identities.
	 */
	private CompoundButton.OnCheckedChangeListener checkedListener = this::onSettingChanged;
	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{
			onSpinnerItemSelected(parent, position);
		}
		
		@Override
		public void onNothingSelected(AdapterView<?> parent)
		{
		}
	};
	
	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			onComfortSeekChanged(seekBar);
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		
		}
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
		
		}
	};
	
	/**
	 * Updates both labels that embed the level, then moves the bar. If the bar's position changes,
	 * its listener repeats the label update.
	 */
	private void showComfortLevel(int comfortMax)
	{
		comfortLabel.setText(getString(R.string.settingComfortableSwitch, comfortMax));
		notWalkingCheckBox.setText(getString(R.string.commandComfortableRouteLong, comfortMax));
		setComfortProgress(comfortMax);
	}
	
	/**
	 * Inverse of getComfortLevel: a level of 5 is stored as progress 3, which reads back as 3 + 2
	 * = 5.
	 */
	private void setComfortProgress(int comfortMax)
	{
		comfortSeekBar.setProgress(comfortMax - 2);
	}
	
	// The seek bar starts at a comfort level of 2
	private int getComfortLevel()
	{
		return comfortSeekBar.getProgress() + 2;
	}
	
	/**
	 * Falls back to index 0, the dark theme, when the stored mode is not among the items.
	 */
	private static int indexOfBackground(ThemeMode currentMode, BackgroundItem[] items)
	{
		for (int i = 0; i < items.length; i++)
		{
			if (items[i].getMode() == currentMode)
			{
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Index 0 is the entry with a null notice. A null stored notice, or one not in the list,
	 * therefore selects the empty item.
	 */
	private static int indexOfNotification(NoticeType currentNotice, List<ForcedNotificationItem> items)
	{
		for (int i = 0; i < items.size(); i++)
		{
			if (items.get(i).getNotice() == currentNotice)
			{
				return i;
			}
		}
		return 0;
	}
	
	/**
	 * Allows at most one interstitial per calendar day, and only when ads are enabled. The ad is
	 * created and requested once per process, on the application context, so the static field
	 * holds no activity.
	 */
	private void setupInterstitial()
	{
		boolean isAdEnabled = AdChecker.isAdEnabled((GingerApplication)getApplication());
		Date lastInterstitialAd = new AppSettings(this).getLastInterstitialAd().get();
		boolean wasDisplayedToday = DateUtils.isSameDay(new Date(), lastInterstitialAd);
		
		GingerLog.logInfo("Settings.setupInterstitial isAdEnabled=" + isAdEnabled + " wasDisplayedToday=" + wasDisplayedToday + " mInterstitialAd " + interstitialAd);
		
		if (isAdEnabled && !wasDisplayedToday)
		{
			if (interstitialAd == null)
			{
				interstitialAd = new InterstitialAd(getApplicationContext());
				interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id_settings));
				requestNewInterstitial();
			}
		}
	}
	
	/**
	 * A loading failure is logged and leaves the ad unloaded, so showInterstitialIfDue skips it.
	 */
	private void requestNewInterstitial()
	{
		if (interstitialAd != null)
		{
			try
			{
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
			}
			catch (Exception e)
			{
				GingerLog.logException("Settings.requestNewInterstitial", e);
			}
		}
	}
	
	/**
	 * The date is saved before the ad is shown, so setupInterstitial declines to create an ad for
	 * the rest of that day.
	 */
	private void showInterstitialIfDue()
	{
		if (interstitialAd != null && interstitialAd.isLoaded())
		{
			AppSettings settings = new AppSettings(this);
			settings.getLastInterstitialAd().set(new Date());
			settings.commitChanges();
			
			interstitialAd.show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		AppSettings settings = new AppSettings(this);
		ThemeMode theme = settings.getTheme().get();
		this.setTheme(theme.getThemeRes());
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		
		setupInterstitial();
		
		ToolbarAdHelper.setupToolbarWithHome(this);
		ToolbarAdHelper.setToolbarTitle(this, getString(R.string.titleSettings));
		
		this.dailyCheckBox = (CheckBox)findViewById(R.id.setCheckDaily);
		this.wifiOnlyCheckBox = (CheckBox)findViewById(R.id.setUseOnlyWifiForBackground);
		this.notWalkingCheckBox = (CheckBox)findViewById(R.id.setNotWalking);
		this.pekaDisabledCheckBox = (CheckBox)findViewById(R.id.setPekaDisabled);
		this.peka50CheckBox = (CheckBox)findViewById(R.id.setPeka50Percent);
		this.diagnosticCheckBox = (CheckBox)findViewById(R.id.setDiagnosticMode);
		
		this.backgroundSpinner = (Spinner)findViewById(R.id.setBackground);
		// The order here fixes the spinner positions and the theme that indexOfBackground falls
		// back to.
		this.backgroundItems = new BackgroundItem[]{new BackgroundItem(ThemeMode.Dark, getString(R.string.backgroundDarkName)),
				new BackgroundItem(ThemeMode.Black, getString(R.string.backgroundBlackName)), new BackgroundItem(ThemeMode.Light, getString(R.string.backgroundLightName))};
		ArrayAdapter<BackgroundItem> backgroundAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, backgroundItems);
		backgroundSpinner.setAdapter(backgroundAdapter);
		
		this.notificationSpinner = (Spinner)findViewById(R.id.setForcedNotification);
		this.notificationContainer = findViewById(R.id.setForcedNotificationContainer);
		this.notificationItems = new ArrayList<>();
		// A null notice with an empty label stands for no forced notification.
		notificationItems.add(new ForcedNotificationItem(null, ""));
		for (NoticeType item : NoticeType.all)
		{
			notificationItems.add(new ForcedNotificationItem(item, item.toString()));
		}
		ArrayAdapter<ForcedNotificationItem> notificationAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, notificationItems);
		notificationSpinner.setAdapter(notificationAdapter);
		
		this.comfortLabel = (TextView)findViewById(R.id.setComfortableSwitchLabel);
		this.comfortSeekBar = (SeekBar)findViewById(R.id.setComfortableSwitchSeekBar);
		comfortSeekBar.setOnSeekBarChangeListener(seekBarListener);
		// Reads the stored level here; onPause later compares the bar with the stored value.
		showComfortLevel(settings.getFindRouteComfortSwitch().get());
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		try
		{
			AppSettings settings = new AppSettings(this);
			boolean cron = settings.isAllowNetworkCheckInBackground().get();
			boolean cronWifiOnly = settings.isUpdateOnlyOnWifi().get();
			boolean cronNotWalking = settings.isComfortableRoute().get();
			boolean pekaDisabled = settings.isPekaDisabled().get();
			boolean peka50Percent = settings.isPeka50Percent().get();
			boolean diagnosticMode = settings.isDiagnosticMode().get();
			
			int selectedBackground = indexOfBackground(settings.getTheme().get(), backgroundItems);
			int selectedForcedNotification = indexOfNotification(settings.getForcedNotification().get(), notificationItems);
			
			// Listeners are attached before the values are set, so each setChecked call runs
			// onSettingChanged, which writes back the value just read.
			dailyCheckBox.setOnCheckedChangeListener(checkedListener);
			dailyCheckBox.setChecked(cron);
			wifiOnlyCheckBox.setOnCheckedChangeListener(checkedListener);
			wifiOnlyCheckBox.setChecked(cronWifiOnly);
			notWalkingCheckBox.setOnCheckedChangeListener(checkedListener);
			notWalkingCheckBox.setChecked(cronNotWalking);
			
			pekaDisabledCheckBox.setOnCheckedChangeListener(checkedListener);
			pekaDisabledCheckBox.setChecked(pekaDisabled);
			peka50CheckBox.setOnCheckedChangeListener(checkedListener);
			peka50CheckBox.setChecked(peka50Percent);
			
			backgroundSpinner.setOnItemSelectedListener(itemSelectedListener);
			// setSelection may report the item to onSpinnerItemSelected. The stored value already
			// matches, so no recreate follows, and the screen does not restart in a loop.
			backgroundSpinner.setSelection(selectedBackground);
			notificationSpinner.setOnItemSelectedListener(itemSelectedListener);
			notificationSpinner.setSelection(selectedForcedNotification);
			
			diagnosticCheckBox.setOnCheckedChangeListener(checkedListener);
			diagnosticCheckBox.setChecked(diagnosticMode);
			
			// Shows the ad here if it has finished loading since it was requested.
			showInterstitialIfDue();
		}
		catch (Exception e)
		{
			GingerLog.logException("SettingsActivity.onStart", e);
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		AppSettings settings = new AppSettings(this);
		int savedSwitch = settings.getFindRouteComfortSwitch().get();
		int currentSwitch = getComfortLevel();
		// Saved only when the bar has moved. HISTORY_CHANGED is then broadcast so that listeners
		// reload with the new level.
		if (savedSwitch != currentSwitch)
		{
			settings.getFindRouteComfortSwitch().set(currentSwitch);
			settings.commitChanges();
			((GingerApplication)getApplication()).notifyHistoryChanged();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		GingerApplication app = (GingerApplication)getApplication();
		app.trackActivity(this);
		updateNotificationVisibility();
	}
	
	/**
	 * The forced-notification spinner is shown only in diagnostic mode. This runs on resume and
	 * after every toggle, so the spinner follows the diagnostic check box at once.
	 */
	private void updateNotificationVisibility()
	{
		AppSettings settings = new AppSettings(this);
		if (settings.isDiagnosticMode().get())
		{
			notificationContainer.setVisibility(View.VISIBLE);
		}
		else
		{
			notificationContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Writes the toggled flag and commits at once. The comfortable-route flag also broadcasts
	 * HISTORY_CHANGED, and each change is another chance to show a loaded ad.
	 */
	public void onSettingChanged(CompoundButton source, boolean state)
	{
		AppSettings settings = new AppSettings(this);
		if (source == dailyCheckBox)
		{
			settings.isAllowNetworkCheckInBackground().set(state);
		}
		else if (source == wifiOnlyCheckBox)
		{
			settings.isUpdateOnlyOnWifi().set(state);
		}
		else if (source == notWalkingCheckBox)
		{
			settings.isComfortableRoute().set(state);
			((GingerApplication)getApplication()).notifyHistoryChanged();
		}
		else if (source == pekaDisabledCheckBox)
		{
			settings.isPekaDisabled().set(state);
		}
		else if (source == peka50CheckBox)
		{
			settings.isPeka50Percent().set(state);
		}
		else if (source == diagnosticCheckBox)
		{
			settings.isDiagnosticMode().set(state);
		}
		
		settings.commitChanges();
		
		updateNotificationVisibility();
		
		showInterstitialIfDue();
	}
	
	/**
	 * Versions below API 11 lack Activity.recreate. On those, the screen is finished and restarted
	 * with its own intent, with transitions turned off to hide the swap.
	 */
	@Override
	public void recreate()
	{
		//Restart the activity manually on platforms without Activity.recreate()
		if (Build.VERSION.SDK_INT >= 11)
		{
			super.recreate();
		}
		else
		{
			Intent intent = getIntent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
			overridePendingTransition(0, 0);
			startActivity(intent);
			overridePendingTransition(0, 0);
		}
	}
	
	/**
	 * Both spinners share this handler. A changed value is committed, and the screen is recreated
	 * so that onCreate applies the new theme. Selecting the value already stored does nothing.
	 */
	public void onSpinnerItemSelected(AdapterView<?> parent, int selected)
	{
		boolean needsRecreate = false;
		
		AppSettings settings = new AppSettings(this);
		if (parent == backgroundSpinner)
		{
			BackgroundItem item = (BackgroundItem)parent.getItemAtPosition(selected);
			ThemeMode savedTheme = settings.getTheme().get();
			if (item != null && savedTheme != item.getMode())
			{
				settings.getTheme().set(item.getMode());
				needsRecreate = true;
			}
		}
		
		if (parent == notificationSpinner)
		{
			ForcedNotificationItem item = (ForcedNotificationItem)parent.getItemAtPosition(selected);
			NoticeType savedNotice = settings.getForcedNotification().get();
			if (item != null && savedNotice != item.getNotice())
			{
				settings.getForcedNotification().set(item.getNotice());
				needsRecreate = true;
			}
		}
		
		if (needsRecreate)
		{
			settings.commitChanges();
			recreate();
		}
	}
	
	/**
	 * Updates the labels live while the bar is dragged; the value is stored in onPause.
	 */
	public void onComfortSeekChanged(SeekBar newValue)
	{
		if (newValue == comfortSeekBar)
		{
			int newComfort = getComfortLevel();
			comfortLabel.setText(getString(R.string.settingComfortableSwitch, newComfort));
			notWalkingCheckBox.setText(getString(R.string.commandComfortableRouteLong, newComfort));
		}
	}
	
	/**
	 * Spinner entry for a forced notification; toString gives the label that the ArrayAdapter
	 * displays.
	 */
	private static class ForcedNotificationItem
	{
		private final String label;
		private final NoticeType notice;
		
		ForcedNotificationItem(NoticeType notice, String label)
		{
			this.label = label;
			this.notice = notice;
		}
		
		public NoticeType getNotice()
		{
			return notice;
		}
		
		@Override
		public String toString()
		{
			return label;
		}
	}
	
	/**
	 * Spinner entry that pairs a theme with the label the ArrayAdapter shows through toString.
	 */
	private static class BackgroundItem
	{
		private final ThemeMode mode;
		private final String label;
		
		public BackgroundItem(ThemeMode mode, String label)
		{
			this.mode = mode;
			this.label = label;
		}
		
		public ThemeMode getMode()
		{
			return mode;
		}
		
		@Override
		public String toString()
		{
			return label;
		}
	}
}
