/*
 * Shows the other-settings preference screen and sets each list's current choice as its summary.
 * It then attaches change listeners, given this activity, to the status bar, time format and date
 * format lists. Each summary is found by treating the stored value as an index into that list's
 * entries array.
 */
package com.hi.locker.setting;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.hi.locker.R;

/**
 *设置-其他设置界面
 * 
 */
public class LockerOtherSettingsActivity extends PreferenceActivity {
	ListPreference timeFormatPreference;
	ListPreference dateFormatPreference;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pre_lock_other_settings);

	
		
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.pre_premium_features_title);
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.preference_title_bg));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
		ListPreference statusBarItem = (ListPreference) findPreference("pre_status_bar");

		if (statusBarItem != null){
			String[] statusBarEntries = getResources().getStringArray(R.array.status_bar_entries);
			// The status bar value comes from the preference itself and must parse as an integer
			// index within status_bar_entries; for example, a value of "1" shows the second entry.
			statusBarItem.setSummary(statusBarEntries[Integer.parseInt(statusBarItem.getValue())]);
			statusBarItem.setOnPreferenceChangeListener(new StatusBarSummaryListener(this, statusBarItem));
		}
		timeFormatPreference = (ListPreference) findPreference("pre_time_format");
		
		if (timeFormatPreference != null) {
			// The value is read from the default shared preferences with a default of "0", so an
			// unset time format shows the first entry of time_format_entries.
			String curValue = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("pre_time_format", "0");
			String [] timeFormats = getResources().getStringArray(R.array.time_format_entries);
			timeFormatPreference.setSummary(timeFormats[Integer.parseInt(curValue)]);
			timeFormatPreference.setOnPreferenceChangeListener(new TimeFormatChangeListener(this));
		}
		dateFormatPreference = (ListPreference) findPreference("pre_date_format");
		
		if (dateFormatPreference != null) {
			// Works the same way as the time format: a stored "2" shows dateFormat[2], the third
			// entry, and an unset value falls back to index 0.
			String value = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("pre_date_format", "0");
			String [] dateFormat = getResources().getStringArray(R.array.date_format_entries);
			dateFormatPreference.setSummary(dateFormat[Integer.parseInt(value)]);
			dateFormatPreference.setOnPreferenceChangeListener(new DateFormatChangeListener(this));

		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
