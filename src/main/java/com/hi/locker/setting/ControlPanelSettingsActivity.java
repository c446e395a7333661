/*
 * Shows the control panel preference screen and attaches change listeners, each given this
 * activity, to its enable-switch and hide-handle checkboxes. Either checkbox may be missing from
 * the XML, and a missing one is skipped. When an action bar exists, it gets a title, a background
 * and an up arrow that finishes the activity.
 */
package com.hi.locker.setting;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import com.hi.locker.R;

public class ControlPanelSettingsActivity extends PreferenceActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pre_control_panel_settings);

	
		
		final ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.pre_premium_features_title);
			actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.preference_title_bg));
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
		
		CheckBoxPreference panelSwitch = (CheckBoxPreference) findPreference("enable_switch");
		if (panelSwitch != null) {
			panelSwitch.setOnPreferenceChangeListener(new ServiceSwitchChangeListener(this));
		}
		CheckBoxPreference panelHideHandle = (CheckBoxPreference) findPreference("hide_switch_handle");
		if (panelHideHandle != null) {
			panelHideHandle.setOnPreferenceChangeListener(new HidePanelHandleChangeListener(this));
		}
	}
	
	/**
	 * The home item finishes the screen, and every item is still passed to the superclass.
	 */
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
