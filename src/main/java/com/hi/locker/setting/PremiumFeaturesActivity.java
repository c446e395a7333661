/*
 * Displays the premium-features settings screen. While the shared key_ispremium flag in default
 * SharedPreferences is false, each paid entry is drawn with the pro layout. Each entry gets a
 * listener object that receives this activity. Billing setup starts at the end of onCreate, and
 * purchase results come back through onActivityResult. Once the inventory shows the pro key,
 * updatePremiumState recreates the activity, so onCreate runs again and skips the pro marking.
 */
package com.hi.locker.setting;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Item;
import com.google.analytics.tracking.android.Transaction;
import com.hi.locker.R;
import com.hi.locker.billing.BillingHelper;
import com.hi.locker.billing.OnInventoryQueryListener;
import com.hi.locker.billing.PurchaseResultListener;
import com.hi.locker.billing.Purchase;
import com.hi.locker.dialog.DismissableDialog;

public class PremiumFeaturesActivity extends PreferenceActivity {
	
	CheckBoxPreference randomKeyboardPref;
	CheckBoxPreference parallaxPref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pre_premium_features_settings);	
		ActionBar bar = getActionBar();
        if (bar != null) {
       	 bar.setTitle(R.string.pre_premium_features_title);
       	 Drawable bg = getResources().getDrawable(R.drawable.preference_title_bg);
       	 bar.setBackgroundDrawable(bg);
       	 bar.setDisplayHomeAsUpEnabled(true);
       	 bar.setHomeButtonEnabled(true);
       }		
		
		// Mark the paid options as pro-only
		if (!isPremium(this)) {
			Preference preNotification = findPreference("pre_notification");
			preNotification.setLayoutResource(R.layout.preference_layout_pro);
			
			preNotification = findPreference("key_shortcut_config");
			preNotification.setLayoutResource(R.layout.preference_layout_pro);
			
			preNotification = findPreference("random_keyboard");
			preNotification.setLayoutResource(R.layout.preference_layout_pro);
			
			preNotification = findPreference("enable_parallax_3d");
			preNotification.setLayoutResource(R.layout.preference_layout_pro);
			
			preNotification = findPreference("delayed_lock");
			preNotification.setLayoutResource(R.layout.preference_layout_pro);
			preNotification = findPreference("pre_unlock_anim");
			preNotification.setLayoutResource(R.layout.preference_layout_pro);
			preNotification = findPreference("pre_textcolor");
			preNotification.setLayoutResource(R.layout.preference_layout_pro);
		}
			
		Preference textColorPref = findPreference("pre_textcolor");
		if (textColorPref != null) {
			textColorPref.setOnPreferenceChangeListener(new TextColorChangeListener(this));
		}
	
		Preference notificationPref = findPreference("pre_notification");
		notificationPref.setOnPreferenceClickListener(new NotificationSettingClickListener(this));
		
		ListPreference delayedLockPref = (ListPreference)findPreference("delayed_lock");
		delayedLockPref.setOnPreferenceClickListener(new DelayedLockClickListener(this,delayedLockPref));
		
		Preference shortcutPref = findPreference("key_shortcut_config");
		shortcutPref.setOnPreferenceClickListener(new ShortcutClickListener(this));
		
		randomKeyboardPref = (CheckBoxPreference)findPreference("random_keyboard");
		randomKeyboardPref.setOnPreferenceClickListener(new RandomKeyboardClickListener(this));
		parallaxPref = (CheckBoxPreference)findPreference("enable_parallax_3d");
		parallaxPref.setOnPreferenceClickListener(new Parallax3dClickListener(this));
		
		ListPreference unlockAnimPref = (ListPreference)findPreference("pre_unlock_anim");
		if(unlockAnimPref != null){
			// The stored value is a decimal index into unlock_anim_entries. For example, a value
			// of "1" shows the second animation name as the summary.
			int unlockAnim = Integer.parseInt(unlockAnimPref.getValue());
			String[] anims = getResources().getStringArray(R.array.unlock_anim_entries);
			unlockAnimPref.setSummary(anims[unlockAnim]);
			unlockAnimPref.setOnPreferenceClickListener(new UnlockAnimClickListener(this,unlockAnimPref));
			unlockAnimPref.setOnPreferenceChangeListener(new UnlockAnimChangeListener(this,unlockAnimPref));


		}
		// Billing setup is created, initialised and started in that order, after the preferences
		// exist. onActivityResult calls this helper without a null check.
		billingHelper = new BillingHelper(this, "BASE64_PUBLIC_KEY_PLACEHOLDER");
		billingHelper.init();
		billingHelper.startSetup(new PremiumBillingSetupListener(this));
	}	

	BillingHelper billingHelper;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The action bar's home button closes this screen and returns to the one that opened
			// it.
			case android.R.id.home:
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results that the billing helper does not consume go to the superclass.
		if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}	
	
	/**
	 * Both billing callbacks are built when the field initialisers run during construction, with
	 * this activity passed in.
	 */
	OnInventoryQueryListener purchaseListener = new InventoryQueryListener(this);

	PurchaseResultListener setupListener = new PurchaseFinishedListener(this);
	
	/**
	 * Writes the same key_ispremium flag in default SharedPreferences that the main settings
	 * screen reads, so granting premium here affects both screens.
	 */
	static void setPremium(Context ctx) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("key_ispremium", true).commit();
	}	
	
	static boolean isPremium(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("key_ispremium", false);
		
	}

	static void setSupportIab(Context ctx, boolean supported) {
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putBoolean("key_support_iab", supported).commit();
	}

	static boolean isSupportIab(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("key_support_iab", false);
	}

	// Debuggable builds get the premium features unlocked
	static void enablePremiumIfDebuggable(PremiumFeaturesActivity activity) {
		// The value 2 is ApplicationInfo.FLAG_DEBUGGABLE, so debuggable builds get the premium
		// flag stored.
		if (((activity.getApplicationInfo().flags & 2) != 0 ? 1 : 0) != 0) {
			setPremium(activity);
		}
	}
	
	// Once the inventory shows the pro key owned, redraw the screen without the pro marks
	void updatePremiumState() {
		// The notification entry's layout shows whether this screen was built in non-premium mode.
		// If the flag is now set but the entry still has the pro layout, the activity is recreated
		// so onCreate runs again without the pro marks.
		if (isPremium(this) && findPreference("pre_notification").getLayoutResource() == R.layout.preference_layout_pro) {
			recreate();
		}
	}

	/**
	 * Returns true for every purchase passed in, after reading its payload.
	 */
	static boolean verifyInventory(Purchase purchase) {
		purchase.getPayload();

		return true;
	}
	
	/**
	 * Records an analytics transaction of 1490 × 10000 = 14,900,000 micros (14.90) plus 1000
	 * micros of tax for one pro item. Any exception is swallowed.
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
	 * The dialog's positive button hands the activity and the dialog to
	 * PurchaseDialogClickListener, which carries out the upgrade action.
	 */
	protected final void showPremiumDialog() {
		DismissableDialog dlg = new DismissableDialog(this);
		dlg.setTitleRes(R.string.premium_dlg_title);
		dlg.setMessageRes(R.string.premium_dlg_msg);
		dlg.setPositiveButton(R.string.premium_dlg_btn, new PurchaseDialogClickListener(this, dlg));
		dlg.show();
	}	

}
