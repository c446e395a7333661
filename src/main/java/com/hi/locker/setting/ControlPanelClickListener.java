/*
 * Opens the control panel settings screen from MainSettingActivity when the preference it is
 * attached to is clicked.
 */
package com.hi.locker.setting;

import android.content.Intent;
import android.preference.Preference;

final class ControlPanelClickListener
  implements Preference.OnPreferenceClickListener
{
  final MainSettingActivity activity;
  
  ControlPanelClickListener(MainSettingActivity activity)
  {
    this.activity = activity;
  }
  
  public final boolean onPreferenceClick(Preference preference)
  {
    activity.startActivity(new Intent(activity, ControlPanelSettingsActivity.class));
    // Returning false leaves the click marked as not consumed by this listener.
    return false;
  }
}
