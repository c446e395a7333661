/*
 * Handles a change to the time format list: shows the chosen entry as the summary and saves the
 * choice to the default shared preferences itself.
 */
package com.hi.locker.setting;

import android.preference.Preference;
import android.preference.PreferenceManager;

import com.hi.locker.R;

final class TimeFormatChangeListener implements Preference.OnPreferenceChangeListener
{
  final LockerOtherSettingsActivity activity;
  
  TimeFormatChangeListener(LockerOtherSettingsActivity activity)
  {
    this.activity = activity;
  }

  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    // newValue must be a decimal index into time_format_entries, or parsing or the array lookup
    // throws.
    int i = Integer.parseInt((String)newValue);
    activity.timeFormatPreference.setSummary(activity.getResources().getStringArray(R.array.time_format_entries)[i]);
    PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit().putString("pre_time_format", (String)newValue).commit();
    // Returning false stops the preference framework from storing the value, since it was already
    // committed under pre_time_format.
    return false;
  }
}
