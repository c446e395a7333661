/*
 * Handles a new wallpaper choice on the main settings screen, where the value is an index into
 * wallpaper_entries. Index 0 opens WallpaperChooser with request code 3, and index 1 selects the
 * system wallpaper in two preference stores. Index 2 is for premium users only and opens an image
 * picker with request code 1. Only index 1 and unknown indices return true and let the list keep
 * the value.
 */
package com.hi.locker.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.hi.locker.R;
import com.hi.locker.wallpaper.WallpaperChooser;

final class WallpaperChangeListener implements
        Preference.OnPreferenceChangeListener {
    final MainSettingActivity activity;

    WallpaperChangeListener(MainSettingActivity mainSettingActivity) {
        activity = mainSettingActivity;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        int action = Integer.parseInt(String.valueOf(newValue));
        // The summary is updated before any branch runs, so it shows the new choice even when the
        // change is then refused with false.
        activity.wallpaperPref.setSummary(activity.getResources()
                .getStringArray(R.array.wallpaper_entries)[action]);
        // Editor for the wallpaper_perfs file opened with MODE_MULTI_PROCESS; only the index 1
        // branch writes to it.
        final SharedPreferences.Editor editor = activity.getApplicationContext().getSharedPreferences("wallpaper_perfs", Context.MODE_MULTI_PROCESS).edit();

        if (action == 0) {
            final Intent intent = new Intent();
            intent.setClass(activity, WallpaperChooser.class);
            activity.startActivityForResult(intent, 3);
            return false;
        } else if (action == 1) {
            PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext()).edit()
                    .putBoolean("sys_wallpaper", true).commit();
            // Index 1 stores sys_wallpaper as true in the default preferences and 0 as
            // key_wallpaper_action in wallpaper_perfs.
            editor.putInt("key_wallpaper_action", 0);
            editor.commit();
        } else if (action == 2) {
            boolean isPremium = MainSettingActivity.isPremium(activity);
            if (!isPremium) {
                // Users without premium see the premium dialog, and the change is refused.
                activity.showPremiumDialog();
                return false;
            }
            final Intent intent = new Intent().setType("image/*");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent.setAction(Intent.ACTION_GET_CONTENT);
            } else {
                intent.setAction(Intent.ACTION_PICK);
            }

            try {
                activity.startActivityForResult(Intent.createChooser(intent,
                        activity.getString(R.string.dialog_wallpaper_select_title)), 1);
            } catch (ActivityNotFoundException activitynotfoundexception) {
                // After an ActivityNotFoundException, the chooser is retried once with
                // ACTION_GET_CONTENT, and a second failure is not caught.
                intent.setAction(Intent.ACTION_GET_CONTENT);
                activity.startActivityForResult(Intent.createChooser(intent,
                        activity.getString(R.string.dialog_wallpaper_select_title)), 1);
            }
            return false;
        }
        return true;
    }
}
