/*
 * Hosts the main settings screen of the lock-screen app. onCreate loads the preference tree,
 * attaches a listener object to each entry, and restarts the lock service if it is switched on. It
 * then migrates stored settings when the saved version name differs from the installed one. It
 * also records a list of packages in key_unlimit_pkg, starts in-app billing setup, and runs a
 * countdown before asking for a rating. The premium and billing flags live in default
 * SharedPreferences under key_ispremium and key_support_iab, and image pick and crop results come
 * back through onActivityResult.
 */
package com.hi.locker.setting;

import android.app.ActionBar;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.view.Display;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Item;
import com.google.analytics.tracking.android.Transaction;
import com.hi.locker.R;
import com.hi.locker.billing.BillingHelper;
import com.hi.locker.billing.OnInventoryQueryListener;
import com.hi.locker.billing.PurchaseResultListener;
import com.hi.locker.billing.Purchase;
import com.hi.locker.dialog.DismissableDialog;
import com.hi.locker.service.LockService;
import com.hi.locker.util.PathUtils;
import com.hi.locker.wallpaper.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MainSettingActivity extends PreferenceActivity {

    /**
     * Static handle to the live instance. It is set in onCreate and reset to null in onDestroy, so
     * getInstance returns null before the first onCreate and after the activity is destroyed.
     */
    private static MainSettingActivity current;
	private Preference disableSysLockPref;
    public MainSettingActivity() {
		super();
		
	}

    public static MainSettingActivity getInstance() {
        return current;
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		
		current = this;
		addPreferencesFromResource(R.xml.main_setting);
		
		ActionBar bar = getActionBar();
        if (bar != null) {
       	 bar.setTitle(R.string.app_name);
       	 Drawable bg = getResources().getDrawable(R.drawable.preference_title_bg);
       	 bar.setBackgroundDrawable(bg);
       }
			
		Preference preTest = findPreference("pre_test");
		if (preTest != null) {
			preTest.setOnPreferenceClickListener(new LockerStyleClickListener(this));
		}
				
		// The main_setting XML must define this key and the other keys looked up without a null
		// check below, or onCreate throws.
		screenLockPref = (SwitchPreference)findPreference("enable_screen_lock");
		screenLockPref.setOnPreferenceChangeListener(new LockServiceChangeListener(this));
		wallpaperPref = (IconListPreference)findPreference("key_wallpaper");
		if (wallpaperPref != null) {
			CharSequence[] values = getResources().getStringArray(R.array.wallpaper_entries);
			// The selected value is stored as a decimal index into wallpaper_entries. For example,
			// a value of "2" makes the summary the third entry of that array.
			int i = Integer.parseInt(wallpaperPref.getSelectedValue());
			String summary = values[i].toString();
			wallpaperPref.setSummary(summary);
			wallpaperPref.setOnPreferenceChangeListener(new WallpaperChangeListener(this));
			
		}	
		
		Preference disableLockNotificationPref = findPreference("disable_lock_notification");	
		if (disableLockNotificationPref != null)
			disableLockNotificationPref.setOnPreferenceClickListener(new DisableNotificationClickListener(this));	
	
		disableSysLockPref = findPreference("disable_system_screen_lock");
		disableSysLockPref.setOnPreferenceClickListener(new DisableSystemLockClickListener(this));
		IconListPreference iconListPref = (IconListPreference)findPreference("pref_locker_style");

		iconListPref.setOnPreferenceChangeListener(new LockerStyleChangeListener(this));
		
		Preference premiumLockFeaturesPrf = findPreference("pre_premium_features");
		premiumLockFeaturesPrf.setOnPreferenceClickListener(new PremiumClickListener(this));
		Preference securityPref = findPreference("pre_security");
		securityPref.setOnPreferenceClickListener(new SecuritySettingsClickListener(this));
			
		Preference controlPanelPrf = findPreference("pre_control_panel");
		controlPanelPrf.setOnPreferenceClickListener(new ControlPanelClickListener(this));
		Preference lockerOtherPref = findPreference("pre_locker_other_setting");
		lockerOtherPref.setOnPreferenceClickListener(new LockerOtherSettingsClickListener(this));
		Preference aboutPrf = findPreference("pre_about_help");
		aboutPrf.setOnPreferenceClickListener(new AboutHelpClickListener(this));
		
		Preference kkNotifyPrf = findPreference("enter_kk_notify");
		if (kkNotifyPrf != null)
			kkNotifyPrf.setOnPreferenceClickListener(new NotificationsAppClickListener(this));
		
		// The persisted switch state decides whether the service is started, so opening settings
		// restarts the lock service whenever the lock was left on.
		if(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enable_screen_lock", false)) {
			LockService.startLockService(this);
		}
        
		
        // Compares the stored version name with the installed package's versionName to detect a
        // first run or an upgrade, and migrates settings in each case.
        try {
			PackageInfo pkgInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_ACTIVITIES);
			String oldVer = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getString("key_vesion_name", null);
			// No stored version means nothing has been recorded yet. The current name is saved,
			// and if the lock is already on, both style keys are forced to "normal" and the
			// summary is changed to match.
			if (oldVer==null) {
				if (pkgInfo.versionName!=null) {
					PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit().putString("key_vesion_name", pkgInfo.versionName).commit();
					if(PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).getBoolean("enable_screen_lock", false)){
						PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit().putString("pref_locker_style", "normal").commit();
						PreferenceManager.getDefaultSharedPreferences(this).edit().putString("key_locker_style", "normal").commit();
						iconListPref.setSummary("KitKat Style");
					}

				}
			} else {
				if (!pkgInfo.versionName.equals(oldVer)) {
					PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext()).edit().putString("key_vesion_name", pkgInfo.versionName).commit();
					// The old name is read as a float so versions can be compared numerically. For
					// example, "2.1" gives 2.1, which is below 2.2, so the migration below runs.
					float oldVerFloat = Float.parseFloat(oldVer);
					// Migrate the wallpaper choice stored by versions before 2.2
					if(oldVerFloat < 2.2){
						SharedPreferences mSharedPrefs = this.getApplicationContext().getSharedPreferences(
								"wallpaper_perfs", Context.MODE_MULTI_PROCESS);
						int oldAction = mSharedPrefs.getInt("key_wallpaper_action", 0);
						wallpaperPref = (IconListPreference)findPreference("key_wallpaper");
						boolean sysWallpaper = PreferenceManager
								.getDefaultSharedPreferences(getApplicationContext()).getBoolean("sys_wallpaper", false);

						// Maps the old settings onto list indexes. A system-wallpaper flag selects
						// index 1, old action 1 selects index 0, and old action 2 selects index 3.
						// Any other action keeps the current selection.
						if (sysWallpaper){
							wallpaperPref.setSelectedIndex(1);
						}else if (oldAction==1){
							wallpaperPref.setSelectedIndex(0);
						}else if (oldAction==2){
							wallpaperPref.setSelectedIndex(3);
						}
						
						CharSequence[] values = getResources().getStringArray(R.array.wallpaper_entries);
						int i = Integer.parseInt(wallpaperPref.getSelectedValue());
						String summary = values[i].toString();
						wallpaperPref.setSummary(summary);	
					}
				}
			}
        } catch (PackageManager.NameNotFoundException e) {
        	e.printStackTrace();
        }

        // Collect package names of phone, clock, camera and calculator apps
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        PackageManager pkgManager = getPackageManager();
        List<ResolveInfo> cameras = pkgManager.queryIntentActivities(intent, 0);
        // Builds a semicolon-separated list of package names: a fixed set of dialer, contact and
        // clock apps, plus every app that handles the camera, dial and set-alarm intents, plus
        // every installed package whose lowercased name contains "calcul". A package can appear
        // more than once when several of these sources return it.
        StringBuilder builder = new StringBuilder();
        builder.append("android;");
        builder.append("com.google.android.deskclock;");
        builder.append("com.android.phone;");
        builder.append("com.android.contacts;");
        builder.append("com.android.contactsnx;");
        builder.append("com.android.htcdialer;");
        builder.append("com.huawei.android.dialer;");
        builder.append("com.lge.dialer;");
        builder.append("com.modoohut.dialer;");
		builder.append("com.motorola.dialer;");
		builder.append("com.sec.android.app.dialertab;");
		builder.append("com.sonyericsson.android.socialphonebook;");
		builder.append("com.zte.smartdialer;");
		builder.append("com.lewa.PIM;");
		builder.append("com.android.htccontacts;");
		builder.append("com.samsung.android.app.dialertab;");
		builder.append("com.samsung.dialer;");
		builder.append("com.android.dialer;");
		builder.append("pixelrush.xphonefree;");
		builder.append("com.android.phone;");
		builder.append("com.lenovo.ideafriend;");
		builder.append("com.google.android.dialer;");
		builder.append("com.htc.htcdialer;");
		builder.append("com.htc.htccontacts;");
		builder.append("com.yulong.android.contacts.dial;");
		builder.append("com.voxmobili.phonebook2;");
		builder.append("com.fotolr.photoshake;");
		for (ResolveInfo info : cameras) {
			builder.append(info.activityInfo.packageName);
			builder.append(";");
		}
		
		Intent intentPhoneCall = new Intent(Intent.ACTION_DIAL);
		List<ResolveInfo> phoneActivities = pkgManager.queryIntentActivities(intentPhoneCall, 0);
		for (ResolveInfo info : phoneActivities) {
			builder.append(info.activityInfo.packageName);
			builder.append(";");
		}
		
		Intent intentClock = new Intent(AlarmClock.ACTION_SET_ALARM);
		List<ResolveInfo> clockActivities = pkgManager.queryIntentActivities(intentClock, 0);
		for (ResolveInfo info : clockActivities) {
			builder.append(info.activityInfo.packageName);
			builder.append(";");
		}
		builder.append("com.kog.alarmclock;");
		builder.append("com.uniqlo.wakeup;");
		List<PackageInfo> packages = this.getPackageManager().getInstalledPackages(0x00000000);
		for (PackageInfo info : packages) {
			String name = info.packageName;
			if (name
					.toLowerCase(Locale.ENGLISH)
					.contains("calcul")) {
				builder.append(info.packageName);
				builder.append(";");
			}
		}
		// The finished list overwrites key_unlimit_pkg on every onCreate, so it tracks the apps
		// installed at that moment.
		final String pkgs = builder.toString();
		if (!pkgs.equals(""))
			PreferenceManager.getDefaultSharedPreferences(this).edit()
					.putString("key_unlimit_pkg", pkgs).commit();
		
        
        // The helper is created, initialised and then started, in that order. BillingSetupListener
        // receives the setup result. onActivityResult calls this field without a null check, so it
        // relies on onCreate having set it.
        billingHelper = new BillingHelper(this, "BASE64_PUBLIC_KEY_PLACEHOLDER");
		billingHelper.init();
		billingHelper.startSetup(new BillingSetupListener(this));
		
		// On a debuggable build this writes key_ispremium as true before the rating logic runs.
		enablePremiumIfDebuggable();	
		// Ask for a rating once the countdown reaches zero
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean alreadyRated = sharedPrefs.getBoolean("key_already_rate", false);
		if (!alreadyRated) {
			// Countdown of settings launches before the rating prompt, starting at 5. Each launch
			// that finds a non-zero value stores it minus one. Launches one to five store 4, 3, 2,
			// 1 and 0, and the sixth launch reads 0 and shows the dialog. The count is not changed
			// here once it reaches zero.
			int laterCount = sharedPrefs.getInt("key_later_counts", 5);
			if (laterCount==0) {
				try {
					DismissableDialog ratedialog = new DismissableDialog(this);
					ratedialog.setTitleRes(R.string.rate_title);
					ratedialog.setMessageRes(R.string.rate_msg);
					ratedialog.setPositiveButton(R.string.rate_btn, new RateAppListener(this, ratedialog));
					ratedialog.setNegativeListener(new RemindLaterListener(this, ratedialog));
					ratedialog.show();
				} catch (Exception e) {}
			} else {
				sharedPrefs.edit().putInt("key_later_counts", --laterCount).commit();

			}
		}
	}

	// Debuggable builds get the premium features unlocked
	final void enablePremiumIfDebuggable() {
		// Tests the FLAG_DEBUGGABLE bit of the application flags. Because setPremium only writes
		// true, the premium flag stays set after a debuggable launch.
		boolean isDebuggable = 0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
		if (isDebuggable) setPremium(this);
	}	

	@Override
	protected void onStart() {		
		super.onStart();
		KeyguardManager km = (KeyguardManager)getSystemService(KEYGUARD_SERVICE);
		
        try {
			// isKeyguardSecure is not present on every platform level. In that case
			// NoSuchMethodError is caught and keyguardSecure keeps its previous value, which
			// starts as true.
			keyguardSecure = km.isKeyguardSecure();
		} catch (NoSuchMethodError error) {			
		}		
				
        // With no secure system lock, the entry shows the "ok" summary and the plain layout.
        // Otherwise it shows the notice layout.
        if(!keyguardSecure) {
        	disableSysLockPref.setSummary(R.string.disable_sys_home_lock_summary_ok);
        	disableSysLockPref.setLayoutResource(R.layout.preference);
        } else {
        	disableSysLockPref.setLayoutResource(R.layout.preference_notice);
        }			
		
		// Opens an analytics session that onStop closes with onEndSession, so the two calls are
		// paired per visible period.
		FlurryAgent.onStartSession(this, "FLURRY_API_KEY_PLACEHOLDER");
		FlurryAgent.logEvent("Event_start_MainSettingActivity");
		
	}
	
	
	 @Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	 
	SwitchPreference screenLockPref;
	IconListPreference wallpaperPref;
	/**
	 * Request code for the image picker. Its result starts a crop that reports back under
	 * cropImageRequest (2), and that code falls into the default case of onActivityResult.
	 */
	final private int pickImageRequest = 1;
	final private int cropImageRequest = 2;
	BillingHelper billingHelper;
	final private String kkNotifyPackage = "com.kk.notifications";

	/**
	 * Starts as true, so the system-lock entry shows the notice layout unless a successful
	 * isKeyguardSecure call reports false.
	 */
	boolean keyguardSecure = true;
	boolean actionPending = false;

	/**
	 * Scans every installed package and compares names case-insensitively. It returns true at the
	 * first match and false if no package matches.
	 */
	static boolean isPackageInstalled(Context ctx, String packageName) {
		boolean installed = false;
		List<PackageInfo> installedPackages = ctx.getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < installedPackages.size(); i++) {
			if (installedPackages.get(i).packageName.equalsIgnoreCase(packageName)) {
				installed = true;
				break;
			}
		}
		return installed;
	}

	/**
	 * Shows the dialog about enabling the lock alarm. The positive button and the key listener
	 * receive this activity so they can act on it.
	 */
	protected final void showLockAlarmDialog() {
		DismissableDialog dlg = new DismissableDialog(this);
		dlg.setTitleRes(R.string.enalbe_hi_screen_lock_alarm_title);
		dlg.setMessageRes(R.string.enalbe_hi_screen_lock_alarm_content);
		dlg.setPositiveButton(R.string.enalbe_hi_screen_lock_alarm_button, new MainSettingCancelListener(this, dlg));
		dlg.setOnKeyListener(new MainSettingKeyListener(this));
		dlg.show();
	}
	
	/**
	 * Offers the pro upgrade. PurchaseUpgradeListener receives the activity and the dialog so it
	 * can start the purchase and close the dialog.
	 */
	protected final void showPremiumDialog() {
		DismissableDialog dlg = new DismissableDialog(this);
		dlg.setTitleRes(R.string.premium_dlg_title);
		dlg.setMessageRes(R.string.premium_dlg_msg);
		dlg.setPositiveButton(R.string.premium_dlg_btn,
				new PurchaseUpgradeListener(this, dlg));
		dlg.show();
	}	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The billing helper gets the result first. Only when it does not consume the result are
		// the request codes below handled and the superclass called.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			switch (requestCode) {
			case pickImageRequest:
				if (data == null) {
					// A cancelled pick delivers null data. The method returns here, skipping both
					// the crop and the superclass call.
					return;
				}
				Uri uri = data.getData();
				Display display = this.getWindowManager().getDefaultDisplay();
				Point size = BitmapUtils.getScreenSize(display);
				// The screen size is used for both the crop aspect ratio and the output size, so
				// the cropped image matches the display exactly. For example, a 1080×1920 screen
				// yields a 1080×1920 crop.
				int pickOutX = size.x;
				int pickOutY = size.y;

				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", pickOutX);
				intent.putExtra("aspectY", pickOutY);
				intent.putExtra("outputX", pickOutX);
				intent.putExtra("outputY", pickOutY);
				intent.putExtra("scale", true);
				// The crop output goes to temp.png in the base directory. The file and its parent
				// directories are created first if missing, and an IOException is only printed.
				File file = new File(PathUtils.getBaseDir(), "temp.png");	
				if (!file.exists()) {
					try {
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						file.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Selects custom-image wallpaper (index 2), clears the system-wallpaper flag and
				// records action 2 before the crop starts, so these settings are already stored
				// when the crop activity returns.
				wallpaperPref.setSelectedIndex(2);
				PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
						.putBoolean("sys_wallpaper", false).commit();
				
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				intent.putExtra("return-data", false);
				SharedPreferences mSharedPrefs = getSharedPreferences(
						"wallpaper_perfs", Context.MODE_MULTI_PROCESS);
				SharedPreferences.Editor editor = mSharedPrefs.edit();

				editor.putInt("key_wallpaper_action", 2);
				editor.commit();
				
				startActivityForResult(intent, cropImageRequest);
				break;

			// If the stored wallpaper action is 1, the list falls back to index 0 and the
			// system-wallpaper flag is cleared.
			case 3:
				SharedPreferences wallpaperActionPrefs = getSharedPreferences(
						"wallpaper_perfs", Context.MODE_MULTI_PROCESS);
				boolean sysAction = wallpaperActionPrefs.getInt(
						"key_wallpaper_action", 0) == 1;
				if (sysAction){
					wallpaperPref.setSelectedIndex(0);
					PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
							.putBoolean("sys_wallpaper", false).commit();
				}

				break;
			default:
				break;
			}
			

			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	

	// Once the inventory is known, an owner of the pro key no longer sees the premium badges
	void onInventoryLoaded() {
		// The premium check reads the stored flag. A null wallpaper entry is skipped.
		if (wallpaperPref != null && isPremium(this)) {
			wallpaperPref.showPrime = false;
		}
	}

	/**
	 * Reads the payload and returns true for every purchase passed in.
	 */
	static boolean verifyInventory(Purchase purchase) {

		purchase.getPayload();

		return true;

	}

	static boolean isPremium(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("key_ispremium", false);
	}

	static void setPremium(Context ctx) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("key_ispremium", true).commit();
	}

	static void setSupportIab(Context ctx, boolean supported) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("key_support_iab", supported).commit();
	}

	static boolean isSupportIab(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("key_support_iab", false);
	}
	
	/**
	 * Reports the pro purchase as an analytics transaction. 1490 × 10000 gives 14,900,000 micros,
	 * which is 14.90 in currency units, with 1000 micros of tax, zero shipping and one item of the
	 * same price. Any exception is swallowed, so tracking cannot interrupt the purchase flow.
	 */
	public static void trackProPurchase(String orderId) {
		try {
			Transaction txn = new Transaction.Builder(orderId, 1490L * 10000).setAffiliation("In-App Store").setTotalTaxInMicros(1000L).setShippingCostInMicros(0L).build();

			txn.addItem(new Item.Builder("hi.locker.kk.prokey", "Pro features", 1490L * 10000, 1L).setProductCategory("HI Locker").build());
			EasyTracker.getTracker().trackTransaction(txn);
		} catch (Exception ex) {
		}
	}

	/**
	 * Both billing callbacks are created when the field initialisers run during construction, with
	 * this activity passed in.
	 */
	OnInventoryQueryListener purchaseListener = new InventoryCheckListener(this);

	PurchaseResultListener setupListener = new PurchaseFinishedListener2(this);
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disposing the helper may throw. The exception is swallowed and the field is set to null
		// so the released helper is not reused.
		try {
			if (billingHelper != null)
				billingHelper.dispose();
			billingHelper = null;
		} catch (Exception e) {}

        current = null;

	}
}
