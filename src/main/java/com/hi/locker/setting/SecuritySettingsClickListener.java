/*
 * Opens the security settings screen from MainSettingActivity when the preference it is attached
 * to is clicked.
 */
package com.hi.locker.setting;

import android.content.Intent;
import android.preference.Preference;

final class SecuritySettingsClickListener
  implements Preference.OnPreferenceClickListener
{
  final MainSettingActivity activity;
  
  SecuritySettingsClickListener(MainSettingActivity activity)
  {
    this.activity = activity;
  }
  
  public final boolean onPreferenceClick(Preference preference)
  {
    activity.startActivity(new Intent(activity, SecuritySettingsActivity.class));
    // Returning false leaves the click marked as not consumed by this listener.
    return false;
  }
}
