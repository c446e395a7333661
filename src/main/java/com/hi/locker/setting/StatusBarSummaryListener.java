/*
 * Keeps the summary of a status bar list preference in step with its chosen value by showing the
 * matching entry text.
 */
package com.hi.locker.setting;

import android.preference.ListPreference;
import android.preference.Preference;

import com.hi.locker.R;

final class StatusBarSummaryListener
  implements Preference.OnPreferenceChangeListener
{
  final ListPreference preference;
  final LockerOtherSettingsActivity activity;
  
  StatusBarSummaryListener(LockerOtherSettingsActivity activity, ListPreference listPreference)
  {
    this.activity = activity;
    this.preference = listPreference;
  }
  
  public final boolean onPreferenceChange(Preference changedPreference, Object newValue)
  {
    // The value's text must be a decimal index into status_bar_entries, for example "1" shows the
    // second entry.
    preference.setSummary(activity.getResources().getStringArray(R.array.status_bar_entries)[Integer.parseInt(newValue.toString())]);
    // Returning true lets the ListPreference store the new value itself.
    return true;
  }
}
