/*
 * Guides the user toward making this app the home launcher. onCreate loads two checkbox
 * preferences and attaches listeners that receive this activity. checkHomeLauncher inspects the
 * current default home activity and either ticks the override option or opens a dialog whose next
 * button hands off to a further listener. rememberCurrentLauncher stores the package of a recently
 * running launcher under home_selector in the default preferences.
 */
package com.hi.locker.setting;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.locker.AppLockHomeActivity;
import com.hi.locker.R;
import com.hi.locker.dialog.DismissableDialog;

import java.util.List;

public class BlockHomeActivity extends PreferenceActivity {
	CheckBoxPreference handleHomeButtonPref;
	/**
	 * checkHomeLauncher ticks this box when this app already resolves as the default home
	 * activity.
	 */
	CheckBoxPreference overrideHomeButtonPref;
	private LayoutInflater layoutInflater;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.blockhome_setting);
		
		// checkHomeLauncher inflates its dialog layouts with this inflater, so onCreate must run
		// before it.
		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			final ActionBar actionBar = getActionBar();
			if (actionBar != null) {
				actionBar.setTitle(R.string.block_home_button_title);
				actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.preference_title_bg));
			}
		}
		// The category layouts are swapped only from API 14 up; on older versions the layouts from
		// the XML stay.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			PreferenceCategory simple_method_category = (PreferenceCategory) findPreference("simple_method_category");
			PreferenceCategory complicated_method_category = (PreferenceCategory) findPreference("complicated_method_category");

			simple_method_category
					.setLayoutResource(R.layout.preference_category_layout);
			complicated_method_category
					.setLayoutResource(R.layout.preference_category_layout);
		}
		
		handleHomeButtonPref = (CheckBoxPreference) findPreference("handle_home_button");
		handleHomeButtonPref.setOnPreferenceClickListener(new HomeAppLockDisableClickListener(this));
		
		overrideHomeButtonPref = (CheckBoxPreference) findPreference("override_home_button");
		overrideHomeButtonPref.setOnPreferenceClickListener(new HomeAppLockToggleClickListener(this));
		
	}
	
	/**
	 * Resolves the activity that would answer a plain HOME intent; a null result does nothing. The
	 * framework package "android" is what resolveActivity returns when no default home is chosen.
	 * For it, or for the one listed launcher package, a dialog with the second intro text opens
	 * and its next button goes to HomeSelectClickListener. If this app is the default, the
	 * override box is ticked. Any other launcher gets the first intro text, and its next button
	 * passes that launcher's ResolveInfo to AppDetailsClickListener.
	 */
	protected final void checkHomeLauncher() {
		final PackageManager pm = getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_HOME);
		final ResolveInfo homeInfo = pm.resolveActivity(intent, 0);
		if (homeInfo != null) {
			String packageName = homeInfo.activityInfo.packageName;
			if (packageName.equals("android") || packageName.equals("com.sec.android.app.launcher")) {
				// Any exception while building or showing this dialog is dropped, and the method
				// then ends with no dialog shown.
				try {
					DismissableDialog dialog = new DismissableDialog(
							this);
					final View introView = layoutInflater.inflate(
							R.layout.lock_home_introduce1, null, false);
					final TextView tipText = (TextView) introView
							.findViewById(R.id.tip);
					ImageView img1 = (ImageView) introView
							.findViewById(R.id.img1);
					// Both dialogs use the same layout: this one hides img1 and the one below
					// hides img2, so each shows a different picture beside its own text.
					img1.setVisibility(View.GONE);
					tipText.setText(R.string.home_lock_introduce_2);
					dialog.setCustomView(introView);
					dialog.setTitle(R.string.home_lock_dialog_title);
					dialog.setPositiveButton(R.string.next,
							new HomeSelectClickListener(this,
									dialog));
					dialog.show();
				} catch (Exception e) {
				}
			} else {
				if (packageName.equals(getPackageName())) {
					overrideHomeButtonPref.setChecked(true);
					overrideHomeButtonPref.shouldCommit();
				} else {
					DismissableDialog dialog = new DismissableDialog(this);
					final View introView = layoutInflater.inflate(R.layout.lock_home_introduce1, null, false);
					final TextView tipText = (TextView) introView.findViewById(R.id.tip);
					ImageView img2 = (ImageView) introView.findViewById(R.id.img2);
					img2.setVisibility(View.GONE);
					tipText.setText(R.string.home_lock_introduce_1);
					dialog.setCustomView(introView);
					dialog.setTitle(R.string.home_lock_dialog_title);
					dialog.setPositiveButton(R.string.next, new AppDetailsClickListener(this, homeInfo, dialog));
					dialog.show();
				}
			}
		}
	}
	
	/**
	 * Reads up to five running tasks, most recent first, and saves the first whose top package
	 * contains "launcher" and also appears in AppLockHomeActivity.queryOtherHomeApps. The return
	 * stops the scan after that first match. If no task qualifies, nothing is written and any
	 * earlier home_selector value stays.
	 */
	protected final void rememberCurrentLauncher() {
		final ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			List<ResolveInfo> homeApps = AppLockHomeActivity.queryOtherHomeApps(this);
			List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(5);
			if (tasksInfo.size() > 0) {
				for (int i = 0; i< tasksInfo.size(); i++) {
					String packageName = tasksInfo.get(i).topActivity.getPackageName();
					// 只处理包名中含有 launcher 的任务
					if (packageName.indexOf("launcher") >= 0) {
						// 轮询所有的桌面应用看是否在桌面应用列表里
						boolean isFound = false;
						for (ResolveInfo info : homeApps) {
							if (info.activityInfo.packageName.equals(packageName)) {
								isFound = true;
								break;
							}
						}
						if (isFound) {
							
							String topPackageName = packageName;
							if (topPackageName != null)
							PreferenceManager.getDefaultSharedPreferences(this).edit()
										.putString("home_selector", topPackageName).commit();
							
							return;
						}
					}
				}
			}
		}

}
