package com.hi.locker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class AppLockHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

		// ScreenLockActivity's static fields act as shared state here: isActivityVisible is read,
		// keyguardEnabled is cleared, and no launcher is started on this path.
		if (ScreenLockActivity.isActivityVisible) {
	    	ScreenLockActivity.keyguardEnabled = false;
	    	finish();
		} else {
	    	List<ResolveInfo> homes = queryOtherHomeApps(this);
	    	String defaultLauncher = null;
	    	ResolveInfo resolveInfo;
	    	// Any Throwable while reading the list or starting the single candidate still ends in
	    	// finish(), so the activity does not stay open.
	    	try {

	    		// With exactly one candidate there is nothing to choose, so the saved preference
	    		// is not consulted.
	    		if( homes.size() == 1) {
	    			resolveInfo = homes.get(0);
	    			launchComponent( resolveInfo.activityInfo.packageName,resolveInfo.activityInfo.name);
	    			finish();
	    			return;
	    		}
	    		if( homes.size() == 0) {
	    			finish();
	    			return;
	    		}
			} catch (Throwable e) {
    			finish();
    			return;
			}

	    	// The saved value is a package name compared against each candidate's packageName, and
	    	// the first match wins. For example, if two activities share that package, the earlier
	    	// one in the list is launched.
	    	defaultLauncher = PreferenceManager.
	    		getDefaultSharedPreferences(this).getString("home_selector", null);
	    	if (defaultLauncher != null) {
	    		for(int i = 0; i < homes.size(); i++) {
	    			resolveInfo =  homes.get(i);
	    			if(resolveInfo.activityInfo.packageName.equals(defaultLauncher)) {
	    				launchComponent( resolveInfo.activityInfo.packageName,resolveInfo.activityInfo.name);
	    				finish();
	    				return;
	    			}
	    		}
	    	}

	    	// no launcher chosen, or the chosen one is no longer installed: use first launcher
	    	try {

    			// Reached when the preference is null or names no remaining package. The list has
    			// at least two entries here, so the catch only guards a failed launch.
    			resolveInfo =  homes.get(0);
    			launchComponent( resolveInfo.activityInfo.packageName,resolveInfo.activityInfo.name);
		    	finish();
	    	}  catch (Exception e) {
	    		finish();
	    	}
		}
    }

	/**
	 * Filters in place the list returned by queryIntentActivities, or an empty list if the query
	 * throws.
	 */
	public static List<ResolveInfo> queryOtherHomeApps(Context ctx) {
		 PackageManager pkMgr = ctx.getPackageManager();
		 Intent homeIntent = new Intent(Intent.ACTION_MAIN, null);
		 homeIntent.addCategory(Intent.CATEGORY_HOME);
		 List<ResolveInfo> resolves = null;
		 try {
			 resolves = pkMgr.queryIntentActivities(homeIntent, 0);
		 } catch (Exception e) {
			 resolves = new ArrayList<ResolveInfo>();
		 }
		 // drop this app and other lock screen apps from the home list
		 for(int i = 0; i < resolves.size(); i++) {
			 if( i >= resolves.size() ) {
				 break;
			 }
		 		 
			ResolveInfo resInfo = resolves.get(i);
			if(resInfo.activityInfo.packageName.equals(ctx.getPackageName())) {
				// remove(i) shifts later entries left by one, so i is stepped back and the same
				// index is examined again on the next pass.
				resolves.remove(i);
				i -= 1;
			}
			if(resInfo.activityInfo.packageName.equals("com.jiubang.goscreenlock")) {
				resolves.remove(i);
				i -= 1;
			} else if(resInfo.activityInfo.packageName.equals("mobi.lockscreen.magiclocker")) {
				resolves.remove(i);
				i -= 1;
			}
		 }
		 return resolves;
	}

    /**
     * Builds an explicit MAIN/HOME intent for the chosen component. SINGLE_TOP and
     * REORDER_TO_FRONT bring an existing instance forward instead of stacking a new one.
     */
    private void launchComponent(String packageName, String activityName) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.setComponent(new ComponentName( packageName,activityName));
		startActivity(intent);
	}
}
