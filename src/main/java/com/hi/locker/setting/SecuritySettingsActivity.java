/*
 * Settings screen for how the lock screen is unlocked, where the mode is an index into
 * enable_password_entries: 1 is a 4-digit PIN and 2 is a pattern. onCreate wires the unlock-method
 * list, the change-password item, urgent unlock and block home. It also runs a one-time migration
 * of older settings while no version name is stored. applyPasswordMode switches mode at once when
 * the needed PIN or pattern already exists. Otherwise it first asks for one, through a PIN dialog
 * or through ChooseLockPattern started with request code 1, whose result onActivityResult applies.
 */
package com.hi.locker.setting;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MenuItem;
import android.widget.EditText;

import com.hi.locker.R;
import com.hi.locker.dialog.DismissableDialog;
import com.hi.locker.util.LockUtils;

@SuppressWarnings("deprecation")
public class SecuritySettingsActivity extends PreferenceActivity {
    /**
     * Public and static, so it holds the preference found by the most recently created instance.
     */
    public static Preference changePasswordPreference;
    /**
     * The unlock-method list; its value index is kept in step with LockUtils.getPasswordMode.
     */
    ListPreference passwordViewPreference;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pre_security_settings);

        // getActionBar can return null, for example under a theme without an action bar, and
        // styling is skipped then.
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.pre_premium_features_title);
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.preference_title_bg));
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // + unLock Method
        passwordViewPreference = (ListPreference) findPreference("enable_password_view");
        if (passwordViewPreference != null) {
            // The summary is the enable_password_entries item at the stored mode; for example,
            // mode 1 shows the second entry. The list value is then set to the same index so the
            // display and the stored value agree.
            passwordViewPreference.setSummary(getResources().getStringArray(R.array.enable_password_entries)[LockUtils
                    .getPasswordMode(this)]);
            passwordViewPreference.setValueIndex(LockUtils.getPasswordMode(this));
            passwordViewPreference.setOnPreferenceChangeListener(new PasswordModeChangeListener(this));
        }

        // Assigns the static field and null-checks it in one step. Mode 0 disables changing the
        // password, and any other mode enables it.
        if ((changePasswordPreference = findPreference("change_password")) != null) {
            if (LockUtils.getPasswordMode(this) == 0) {
                changePasswordPreference.setEnabled(false);
            } else {
                changePasswordPreference.setEnabled(true);
            }
            changePasswordPreference.setOnPreferenceClickListener(new ChangePasswordClickListener(this));
        }

        //紧急开锁
        ListPreference urgentUnlockPref = (ListPreference) findPreference("pre_urgent_unlock");
        if (urgentUnlockPref != null) {
            // The stored value is parsed as an int and used as an index into
            // urgent_unlock_entries, so it must be a numeric string within the array; for example,
            // "1" shows the second entry.
            urgentUnlockPref.setSummary(getResources().getStringArray(R.array.urgent_unlock_entries)[Integer
                    .parseInt(urgentUnlockPref.getValue())]);
            urgentUnlockPref.setOnPreferenceChangeListener(new UrgentUnlockChangeListener(this, urgentUnlockPref));
        }

        // This lookup is not null-checked, so the preference XML must define block_home.
        Preference blockHome = findPreference("block_home");
        blockHome.setOnPreferenceClickListener(new BlockHomeClickListener(this));

        if(changePasswordPreference == null){
            changePasswordPreference = findPreference("change_password");
        }
        if(changePasswordPreference == null){
            changePasswordPreference = findPreference("change_password");
        }

        // One-time migration that runs only while key_vesion_name is unset, then stores the
        // current version name so it is skipped afterwards. Any exception stops the remaining
        // steps silently.
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_ACTIVITIES);
            String savedVersion= PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("key_vesion_name", null);
            if(savedVersion==null && pInfo.versionName!=null)
            {
                // An older enable_pin_view flag becomes mode 1. The list value, the LockUtils mode
                // and the summary are all set, and change password is enabled.
                boolean isPinmode = PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext()).getBoolean("enable_pin_view", false);
                if(isPinmode){
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                            .putString("enable_password_view", "1").commit();
                    if(changePasswordPreference == null){
                        changePasswordPreference = findPreference("change_password");
                    }
                    changePasswordPreference.setEnabled(true);
                    LockUtils.setPasswordMode(getApplicationContext(),1);
                    passwordViewPreference.setSummary("PIN");
                }
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                        .edit()
                        .putString("key_vesion_name", pInfo.versionName)
                        .commit();

                // If the screen lock was enabled, both pref_locker_style and key_locker_style
                // become normal and the style summary is updated. The cast requires
                // pref_locker_style to be an IconListPreference, and a failure there is absorbed
                // by the catch.
                boolean enable_screen_lock= PreferenceManager
                        .getDefaultSharedPreferences(getApplicationContext()).getBoolean("enable_screen_lock", false);
                if(enable_screen_lock){
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                            .putString("pref_locker_style", "normal").commit();
                    PreferenceManager.getDefaultSharedPreferences(SecuritySettingsActivity.this).edit()
                            .putString("key_locker_style", "normal").commit();
                    IconListPreference screenLockerPref = (IconListPreference) findPreference("pref_locker_style");
                    screenLockerPref.setSummary("KitKat Style");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies the unlock mode at index 0, 1 or 2; other values do nothing. isUpdate true forces a
     * new PIN or pattern to be entered even when one is stored, and for index 0 it leaves the
     * change-password item as it is.
     */
    protected final void applyPasswordMode(int index, boolean isUpdate) {
        switch (index) {
        case 0:
            if (!isUpdate && changePasswordPreference != null) {
                changePasswordPreference.setEnabled(false);
            }
            // Mode 0 is stored immediately, without any confirmation.
            LockUtils.setPasswordMode(getApplicationContext(), 0);
            passwordViewPreference.setSummary(getResources().getStringArray(R.array.enable_password_entries)[index]);
            break;
        case 1:
            boolean needChangePin;
            if (isUpdate) {
                needChangePin = true;
            } else {
                // Unless updating, a stored PIN lets the mode switch at once; a null PIN forces
                // the entry dialog.
                String pincode = getPinCode(this);
                if (pincode != null) {
                    needChangePin = false;
                } else {
                    needChangePin = true;
                }
            }

            if (needChangePin) {
                // The dialog collects at most 4 characters through a number input type and a
                // length filter. PasswordConfirmClickListener receives the input and the dialog,
                // and this branch stores no mode itself.
                DismissableDialog dialog = new DismissableDialog(this);
                dialog.setOnKeyListener(new BackKeyDialogListener(this));
                dialog.setTitleRes(R.string.pin_code_title);
                dialog.setMessageRes(R.string.pin_code_input_tip);
                EditText input = new EditText(this);
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
                dialog.setCustomView(input);
                dialog.setPositiveButton(R.string.confirm, new PasswordConfirmClickListener(this, input, dialog));
                // Touches outside the dialog do not cancel it, so it closes only through its
                // button, the back key listener or a dismiss call.
                dialog.setCanceledOnTouchOutside(false);

                dialog.show();

                // The dismiss listener is attached after show() and still fires when the dialog is
                // later dismissed.
                dialog.setOnDismissListener(new PasswordDialogDismissListener(this));
            } else {
                // With a PIN already stored, the code saves mode 1 and syncs the summary, the list
                // value and the change-password item.
                LockUtils.setPasswordMode(getApplicationContext(), 1);
                passwordViewPreference.setSummary(getResources().getStringArray(R.array.enable_password_entries)[index]);
                passwordViewPreference.setValueIndex(1);
                if (changePasswordPreference != null) {
                    changePasswordPreference.setEnabled(true);
                }
            }
            break;
        case 2:
            boolean needChangePattern;
            if (isUpdate) {
                needChangePattern = true;
            } else {
                // A non-null result from LockUtils.getPattern counts as a saved pattern.
                String key = LockUtils.getPattern(this);
                if (key != null) {
                    needChangePattern = false;
                } else {
                    needChangePattern = true;
                }
            }
            if (needChangePattern) {
                Intent intent = new Intent();
                intent.setClass(getApplicationContext(), ChooseLockPattern.class);
                // Request code 1 is matched in onActivityResult, which completes the list update
                // only on RESULT_OK.
                startActivityForResult(intent, 1);
            } else {
                LockUtils.setPasswordMode(getApplicationContext(), 2);
                passwordViewPreference.setSummary(getResources().getStringArray(R.array.enable_password_entries)[index]);
                passwordViewPreference.setValueIndex(2);
                if (changePasswordPreference != null) {
                    changePasswordPreference.setEnabled(true);
                }
            }
            break;
        }
    }

    /**
     * Stores the PIN as given under key_pin_code, where getPinCode reads it back; commit() writes
     * synchronously.
     */
    protected final void savePinCode(String pin) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("key_pin_code", pin).commit();
    }

    /**
     * Returns null when no PIN has been saved, and applyPasswordMode then asks for a new one.
     */
    public static String getPinCode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("key_pin_code", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // The action bar home button closes this screen, and the super call still runs afterwards.
        case android.R.id.home:
            finish();
            break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 1:
            // On success, the list value and summary move to index 2 and change password is
            // enabled.
            if (resultCode == RESULT_OK) {
                passwordViewPreference.setSummary(getResources().getStringArray(R.array.enable_password_entries)[2]);
                passwordViewPreference.setValueIndex(2);
                if (changePasswordPreference != null) {
                    changePasswordPreference.setEnabled(true);
                }
            } else {
                // On cancel or failure, the list goes back to the mode still stored in LockUtils.
                passwordViewPreference.setValueIndex(LockUtils.getPasswordMode(getApplicationContext()));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
