/*
 * Base screen that lists stop names with a search box and hands the chosen stop's index to a
 * subclass. The list combines the user's saved stops with every stop in the city database, and
 * typing in the box filters it. A click adds the stop to the saved list, stores that list in
 * settings and then calls onStopSelected. Subclasses supply only the title and the action.
 */
package eu.sydeto;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import eu.sydeto.data.DatabaseCore;
import eu.sydeto.model.SelectableStringList;
import eu.sydeto.model.StopNamesAdapter;
import eu.sydeto.ui.Dialogs;
import eu.sydeto.ui.ThemeMode;
import eu.sydeto.util.AppSettings;
import eu.sydeto.util.FilteredStringList;
import eu.sydeto.util.GingerLog;
import eu.sydeto.util.StringArrays;
import eu.sydeto.util.ToolbarAdHelper;

public abstract class SearchableStopsActivity extends AppCompatActivity implements TextWatcher, AdapterView.OnItemClickListener
{
	private ArrayAdapter<String> adapter;
	
	private SelectableStringList stopSelection;
	
	private EditText searchBox;
	
	/**
	 * stopId is the stop's index in the database's stops array.
	 */
	protected abstract void onStopSelected(int stopId) throws Exception;
	
	protected abstract String getListTitle() throws Exception;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate so that the inflated layout uses it.
		AppSettings settings = new AppSettings(this);
		ThemeMode theme = settings.getTheme().get();
		this.setTheme(theme.getThemeRes());
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listwithmessagesearchable);
		
		ToolbarAdHelper.setupToolbarWithHome(this);
		
		ListView listView = (ListView)findViewById(android.R.id.list);
		
		listView.setTextFilterEnabled(true);
		listView.setFastScrollEnabled(true);
		
		searchBox = (EditText)findViewById(R.id.searchbox);
		searchBox.addTextChangedListener(this);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		try
		{
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			
			GingerApplication application = (GingerApplication)getApplication();
			
			// Rebuilt on every start, so a city change or newly saved stops appear when the user
			// returns to this screen.
			DatabaseCore db = application.getDatabase();
			stopSelection = application.getSavedStops();
			
			// The list is built from the saved stops and all stop names, and StopNamesAdapter is
			// also given the number of saved stops.
			FilteredStringList filteredList = new FilteredStringList(stopSelection, db.stops);
			
			//TODO - tryb wszystkich przystanków?
			adapter = new StopNamesAdapter(this, stopSelection.size(), filteredList);
			
			ListView listView = (ListView)findViewById(android.R.id.list);
			listView.setOnItemClickListener(this);
			listView.setAdapter(adapter);
			
			ToolbarAdHelper.setToolbarTitle(this, getListTitle());
			// Clearing the text fires onTextChanged, which runs the filter again with empty text.
			searchBox.setText("");
		}
		catch (Exception e)
		{
			GingerLog.logException("SearchableStops.onStart", e);
			Dialogs.createErrorDialog(this, e).show();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		GingerApplication app = (GingerApplication)getApplication();
		app.trackActivity(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id)
	{
		try
		{
			GingerApplication application = (GingerApplication)getApplication();
			DatabaseCore db = application.getDatabase();
			
			// The first row may be a layout whose name sits in a text1 child; other rows are plain
			// TextViews.
			TextView view = (position == 0 && !(v instanceof TextView)) ? (TextView)v.findViewById(android.R.id.text1) : (TextView)v;
			String stopName = view.getText().toString();
			// The stop is found by name rather than by position, because filtering changes which
			// row sits at each position.
			int stopId = StringArrays.indexOf(db.stops, stopName);
			if (stopId == -1)
			{
				GingerLog.logError("SearchableStopsActivity.onListItemClick stop not found: " + stopName);
			}
			else
			{
				stopSelection.addItem(db.stops[stopId]);
				
				AppSettings settings = new AppSettings(this);
				settings.getRecentStops().set(stopSelection);
				settings.commitChanges();
				
				onStopSelected(stopId);
			}
		}
		catch (Exception e)
		{
			GingerLog.logException("SearchableStops.onListItemClick", e);
			Dialogs.createErrorDialog(this, e).show();
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		//Ignored
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
		// adapter stays null until onStart succeeds, so text typed before then, or after a failed
		// start, is ignored.
		if (adapter != null && s != null)
		{
			adapter.getFilter().filter(s);
		}
	}
	
	@Override
	public void afterTextChanged(Editable s)
	{
		//Ignored
	}
}
