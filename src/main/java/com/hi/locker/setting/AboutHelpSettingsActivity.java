/*
 * Shows the about and help preference screen from an XML resource and wires its rate, share and
 * feedback entries to click listeners that each receive this activity. When an action bar exists,
 * it gets a title, a background and an up arrow; tapping that arrow finishes the screen.
 */
package com.hi.locker.setting;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.hi.locker.R;

@SuppressWarnings("deprecation")
public class AboutHelpSettingsActivity extends PreferenceActivity{
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pre_about_help_settings);
		
		
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.pre_premium_features_title);
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.preference_title_bg));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
		
		// The keys pref_rate, pref_share and pref_feedback must exist in pre_about_help_settings,
		// because findPreference returns null for an unknown key and these calls are not guarded.
		Preference rate = findPreference("pref_rate");
		rate.setOnPreferenceClickListener(new AboutHelpRateListener(this));
		
		Preference share = findPreference("pref_share");
		share.setOnPreferenceClickListener(new RateAppClickListener(this));
		
		Preference feedback = findPreference("pref_feedback");
		feedback.setOnPreferenceClickListener(new FeedbackClickListener(this));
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
