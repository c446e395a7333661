/*
 * Opens the About and Help settings screen when the preference it is attached to is clicked.
 */
package com.hi.locker.setting;

import android.content.Intent;
import android.preference.Preference;

final class AboutHelpClickListener
  implements Preference.OnPreferenceClickListener
{
  final MainSettingActivity activity;
  
  AboutHelpClickListener(MainSettingActivity activity)
  {
    this.activity = activity;
  }
  
  public final boolean onPreferenceClick(Preference preference)
  {
    activity.startActivity(new Intent(activity, AboutHelpSettingsActivity.class));
    // Returning false leaves the click marked as not consumed by this listener.
    return false;
  }
}
