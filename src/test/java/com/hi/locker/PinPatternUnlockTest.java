/*
 * Robolectric tests that set up a PIN or pattern through the security settings screen and then
 * unlock the L-style and normal lock screens. Each test first picks a lock type in the settings
 * list dialog. It then types a PIN into the settings dialog or draws a pattern twice in
 * ChooseLockPattern. Only after that are the lock screens built, so they start with the saved
 * mode, PIN or pattern, style and keypad preferences. The helpers at the bottom fake the user's
 * fingers: they dispatch synthetic MotionEvents or clicks to the activity's window and then idle
 * the main looper, so posted work and toasts exist before the next assertion.
 */
package com.hi.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hi.locker.setting.ChooseLockPattern;
import com.hi.locker.setting.SecuritySettingsActivity;
import com.hi.locker.ui.NumPadKey;
import com.hi.locker.util.LockUtils;
import com.hi.locker.util.PasswordEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Issue 4: a PIN or pattern chosen in Security settings guards both lock screens; a right entry
 * unlocks and opens the app asked for before unlocking, a wrong one is refused with a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class PinPatternUnlockTest {
    /**
     * The Robolectric application; its shadow records the activities that unlocking starts, and
     * its preferences hold the lock style and keypad options.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Cells are numbered row * 3 + column, so 0, 3, 6 runs down the left column and 7, 8 along the
     * bottom row: five cells forming an L, used as the correct pattern.
     */
    private static final int[] L_SHAPE = {0, 3, 6, 7, 8};

    @Test
    public void pinSetInSettingsUnlocksBothLockStyles() {
        SecuritySettingsActivity settings = Robolectric.buildActivity(SecuritySettingsActivity.class).setup().get();
        // Index 1 of the lock type list picks the PIN, which opens the PIN dialog that
        // enterPinInDialog fills; the mode read back right after is 1.
        chooseLockType(settings, 1);
        enterPinInDialog("1234");
        assertEquals(1, LockUtils.getPasswordMode(app));
        assertTrue(settings.findPreference("change_password").isEnabled());

        AndroidLStyleActivity lStyle = Robolectric.buildActivity(AndroidLStyleActivity.class).setup().get();
        // The L-style screen shows its security layout only after the swipe, so the pad keys can
        // be clicked only from here on.
        swipeUp(lStyle);
        assertEquals(View.VISIBLE, lStyle.securityLayout.getVisibility());
        // No enter key is pressed: the pad checks the entry by itself once four digits are typed.
        // A wrong entry raises the toast and leaves the activity running.
        typeOnPinPad(lStyle, "1111");
        assertEquals(app.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
        assertFalse(lStyle.isFinishing());
        typeOnPinPad(lStyle, "1234");
        assertTrue(lStyle.isFinishing());

        // The commit is synchronous, so the style is stored before the normal screen is built just
        // below.
        setLockStyle("normal");
        ScreenLockActivity normal = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
        dragRingToUnlock(normal);
        assertEquals(View.VISIBLE, normal.securityLayout.getVisibility());
        // The earlier wrong-PIN toast from the L-style screen has the same text, so without this
        // reset the assertion two steps on would pass even if the normal screen raised nothing.
        ShadowToast.reset();
        typeOnPinPad(normal, "1111");
        assertEquals(app.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
        assertFalse(normal.isFinishing());
        typeOnPinPad(normal, "1234");
        assertTrue(normal.isFinishing());
    }

    @Test
    public void patternDrawnTwiceInChooseLockPatternUnlocksLockScreen() {
        SecuritySettingsActivity settings = Robolectric.buildActivity(SecuritySettingsActivity.class).setup().get();
        // Index 2 picks the pattern; instead of a dialog, settings starts ChooseLockPattern, and
        // that intent is reused to build the chooser so its result can be routed back.
        chooseLockType(settings, 2);
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChooseLockPattern.class.getName(), started.getComponent().getClassName());
        ChooseLockPattern choose = Robolectric.buildActivity(ChooseLockPattern.class, started).setup().get();
        View grid = choose.findViewById(R.id.lockPattern);
        // The first drawing followed by the right button moves on to confirmation. The same
        // drawing followed by the right button again saves it and finishes the chooser with mode
        // 2.
        drawPattern(choose, grid, L_SHAPE);
        choose.findViewById(R.id.footerRightButton).performClick();
        drawPattern(choose, grid, L_SHAPE);
        choose.findViewById(R.id.footerRightButton).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(2, LockUtils.getPasswordMode(app));
        // Hands the chooser's result back to settings; the summary "Pattern" asserted next is set
        // from this result.
        shadowOf(settings).receiveResult(started, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        assertEquals("Pattern", settings.findPreference("enable_password_view").getSummary());

        setLockStyle("normal");
        ScreenLockActivity normal = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
        dragRingToUnlock(normal);
        View lockGrid = normal.findViewById(R.id.lockPatternView);
        // Top row plus the middle of the right column, four cells that differ from the L, so the
        // screen refuses them with the wrong-pattern toast.
        drawPattern(normal, lockGrid, 0, 1, 2, 5);
        assertEquals(app.getString(R.string.wrong_patern), ShadowToast.getTextOfLatestToast());
        assertFalse(normal.isFinishing());
        drawPattern(normal, lockGrid, L_SHAPE);
        assertTrue(normal.isFinishing());

        // The same saved pattern also unlocks the L-style screen, showing that both screens read
        // one stored pattern.
        setLockStyle("android_l");
        AndroidLStyleActivity lStyle = Robolectric.buildActivity(AndroidLStyleActivity.class).setup().get();
        swipeUp(lStyle);
        drawPattern(lStyle, lStyle.findViewById(R.id.lockPatternView), L_SHAPE);
        assertTrue(lStyle.isFinishing());
    }

    @Test
    public void choosingPatternRefusesShortOrUnmatchedDrawingsAndCanBeCancelled() {
        SecuritySettingsActivity settings = Robolectric.buildActivity(SecuritySettingsActivity.class).setup().get();
        chooseLockType(settings, 2);
        Intent started = shadowOf(settings).getNextStartedActivity();
        ChooseLockPattern choose = Robolectric.buildActivity(ChooseLockPattern.class, started).setup().get();
        View grid = choose.findViewById(R.id.lockPattern);
        TextView header = (TextView) choose.findViewById(R.id.headerText);
        TextView footer = (TextView) choose.findViewById(R.id.footerText);
        View left = choose.findViewById(R.id.footerLeftButton);
        View right = choose.findViewById(R.id.footerRightButton);
        Spanned help = (Spanned) footer.getText();
        // The footer text holds a clickable span; calling its onClick directly opens the recording
        // help. In help mode the left button is hidden and a drawing leaves the header unchanged.
        help.getSpans(0, help.length(), ClickableSpan.class)[0].onClick(footer);
        assertEquals(app.getString(R.string.lockpattern_settings_help_how_to_record), header.getText().toString());
        assertEquals(View.GONE, left.getVisibility());
        drawPattern(choose, grid, L_SHAPE);
        assertEquals(app.getString(R.string.lockpattern_settings_help_how_to_record), header.getText().toString());
        // The right button leaves the help and returns to the recording intro, where drawings
        // count again.
        right.performClick();
        assertEquals(app.getString(R.string.lockpattern_recording_intro_header), header.getText().toString());

        // A straight corner-to-corner line can pass over at most the centre cell, so fewer than
        // the four cells named in the message are recorded. The right button stays disabled.
        drawPattern(choose, grid, 0, 8);
        assertEquals(app.getString(R.string.lockpattern_recording_incorrect_too_short, 4), header.getText().toString());
        assertFalse(right.isEnabled());
        // the cells passed over on the way count: 0, 1, 2, 5, 8
        drawPattern(choose, grid, 0, 2, 8);
        assertEquals(app.getString(R.string.lockpattern_pattern_entered_header), header.getText().toString());
        // Accepts 0, 1, 2, 5, 8 as the first drawing; the L drawn next does not match it, so the
        // header asks again and the right button stays disabled.
        right.performClick();
        drawPattern(choose, grid, L_SHAPE);
        assertEquals(app.getString(R.string.lockpattern_need_to_unlock_wrong), header.getText().toString());
        assertFalse(right.isEnabled());

        // The first left click retries and returns to the intro; the second cancels and finishes
        // the chooser.
        left.performClick();
        assertEquals(app.getString(R.string.lockpattern_recording_intro_header), header.getText().toString());
        left.performClick();
        assertTrue(choose.isFinishing());
        // The cancel result comes back with no data, and settings keeps type "0", mode 0 and no
        // stored pattern.
        shadowOf(settings).receiveResult(started, shadowOf(choose).getResultCode(), null);
        assertEquals("0", ((ListPreference) settings.findPreference("enable_password_view")).getValue());
        assertEquals(0, LockUtils.getPasswordMode(app));
        assertNull(LockUtils.getPattern(app));
    }

    @Test
    public void pinDialogAndPadRefuseIncompleteEntries() {
        SecuritySettingsActivity settings = Robolectric.buildActivity(SecuritySettingsActivity.class).setup().get();
        ListPreference lockType = (ListPreference) settings.findPreference("enable_password_view");
        chooseLockType(settings, 1);
        // Two digits are too few: a toast explains it, the mode stays 0 and the list value goes
        // back to "0" instead of keeping the PIN choice.
        enterPinInDialog("12");
        assertEquals(app.getString(R.string.input_not_enough), ShadowToast.getTextOfLatestToast());
        assertEquals(0, LockUtils.getPasswordMode(app));
        assertEquals("0", lockType.getValue());

        chooseLockType(settings, 1);
        enterPinInDialog("1234");
        assertEquals("1", lockType.getValue());
        // The change entry reopens the PIN dialog. Back dismisses it, and the PIN saved before
        // stays stored, encoded.
        clickPreference(settings, "change_password");
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again.isShowing());
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Lets the dismissal run before isShowing is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(again.isShowing());
        assertEquals(1, LockUtils.getPasswordMode(app));
        assertEquals(PasswordEncoder.encode("1234"), SecuritySettingsActivity.getPinCode(app));

        AndroidLStyleActivity lStyle = Robolectric.buildActivity(AndroidLStyleActivity.class).setup().get();
        swipeUp(lStyle);
        TextView entry = (TextView) lStyle.findViewById(R.id.pinEntry);
        ShadowToast.reset();
        typeOnPinPad(lStyle, "12");
        // Enter with only two digits counts as a wrong PIN and clears the entry, so the next
        // typing starts from empty.
        lStyle.findViewById(R.id.key_enter).performClick();
        assertEquals(app.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
        assertEquals("", entry.getText().toString());
        // 1, 2, 5, then delete drops the 5, and 3, 4 bring the entry to 1234; the fourth digit
        // triggers the check and unlocks.
        typeOnPinPad(lStyle, "125");
        lStyle.findViewById(R.id.delete_button).performClick();
        typeOnPinPad(lStyle, "34");
        assertTrue(lStyle.isFinishing());
    }

    @Test
    public void noneRemovesTheSecurityView() {
        SecuritySettingsActivity settings = Robolectric.buildActivity(SecuritySettingsActivity.class).setup().get();
        chooseLockType(settings, 1);
        enterPinInDialog("1234");
        // Index 0 turns security off after a PIN was set. Mode 0 disables the change entry and
        // leaves the L-style security layout with no children, so the swipe alone finishes the
        // screen.
        chooseLockType(settings, 0);
        assertEquals(0, LockUtils.getPasswordMode(app));
        assertFalse(settings.findPreference("change_password").isEnabled());

        AndroidLStyleActivity lStyle = Robolectric.buildActivity(AndroidLStyleActivity.class).setup().get();
        assertEquals(0, lStyle.securityLayout.getChildCount());
        swipeUp(lStyle);
        assertTrue(lStyle.isFinishing());
    }

    @Test
    public void appChosenBeforeUnlockOpensAfterRightPin() {
        SecuritySettingsActivity settings = Robolectric.buildActivity(SecuritySettingsActivity.class).setup().get();
        chooseLockType(settings, 1);
        enterPinInDialog("1234");

        // L style: the phone icon swiped towards the middle asks for the dialer
        AndroidLStyleActivity lStyle = Robolectric.buildActivity(AndroidLStyleActivity.class).setup().get();
        // The left icon of the bottom area is the phone. It is pressed at its centre and dragged
        // 200 px right in four 50 px moves.
        View phone = lStyle.bottomArea.getLeftIcon();
        int[] at = new int[2];
        phone.getLocationInWindow(at);
        float x = at[0] + phone.getWidth() / 2f;
        float y = at[1] + phone.getHeight() / 2f;
        touch(lStyle, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 4; i++) {
            touch(lStyle, MotionEvent.ACTION_MOVE, x + i * 50, y);
        }
        touch(lStyle, MotionEvent.ACTION_UP, x + 200, y);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, lStyle.securityLayout.getVisibility());
        // Asking for an app only brings up the pad; nothing starts before the right PIN, after
        // which the dial intent is started and the screen finishes.
        assertNull(shadowOf(app).getNextStartedActivity());
        typeOnPinPad(lStyle, "1234");
        assertEquals(Intent.ACTION_DIAL, shadowOf(app).getNextStartedActivity().getAction());
        assertTrue(lStyle.isFinishing());

        // normal style: a notification tap asks for its app
        ComponentName mail = installMail();
        setLockStyle("normal");
        ActivityController<ScreenLockActivity> normalLock = Robolectric.buildActivity(ScreenLockActivity.class).setup();
        ScreenLockActivity normal = normalLock.get();
        tapMailNotification(normal);
        assertNull(shadowOf(app).getNextStartedActivity());
        typeOnPinPad(normal, "1234");
        assertEquals(mail, shadowOf(app).getNextStartedActivity().getComponent());
        assertTrue(normal.isFinishing());

        // the next lock opens nothing that was not asked for again
        normalLock.destroy();
        ScreenLockActivity next = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
        dragRingToUnlock(next);
        typeOnPinPad(next, "1234");
        assertTrue(next.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void backFromThePinPadOfTheNormalStyleForgetsTheAppAskedFor() {
        SecuritySettingsActivity settings = Robolectric.buildActivity(SecuritySettingsActivity.class).setup().get();
        chooseLockType(settings, 1);
        enterPinInDialog("1234");
        installMail();
        setLockStyle("normal");
        ScreenLockActivity normal = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
        tapMailNotification(normal);
        // Back while the pad is up hides it again. The later ring drag and right PIN finish the
        // screen without opening the mail app.
        normal.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, normal.securityLayout.getVisibility());
        dragRingToUnlock(normal);
        typeOnPinPad(normal, "1234");
        assertTrue(normal.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void randomKeypadShowsEachPadInItsOwnOrderAndTypesTheShownDigits() {
        SecuritySettingsActivity settings = Robolectric.buildActivity(SecuritySettingsActivity.class).setup().get();
        chooseLockType(settings, 1);
        enterPinInDialog("3141");
        // Without the option, the pad's keys appear in layout order 1 to 9 then 0.
        assertEquals("1234567890", keyOrder(Robolectric.buildActivity(AndroidLStyleActivity.class).setup().get().securityLayout));

        // Turns on the shuffled keypad; typeOnPinPad finds keys by the digit they show, so the
        // same PIN is typed whatever the order.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("random_keyboard", true).commit();
        AndroidLStyleActivity lStyle = Robolectric.buildActivity(AndroidLStyleActivity.class).setup().get();
        swipeUp(lStyle);
        typeOnPinPad(lStyle, "3142");
        assertEquals(app.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
        assertFalse(lStyle.isFinishing());
        typeOnPinPad(lStyle, "3141");
        assertTrue(lStyle.isFinishing());

        setLockStyle("normal");
        ScreenLockActivity normal = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
        // Two screens built one after the other show different orders. Sorting one order must give
        // each of the ten digits exactly once, so shuffling only moves keys.
        assertFalse(keyOrder(lStyle.securityLayout).equals(keyOrder(normal.securityLayout)));
        char[] digits = keyOrder(normal.securityLayout).toCharArray();
        Arrays.sort(digits);
        assertEquals("0123456789", new String(digits));
        dragRingToUnlock(normal);
        typeOnPinPad(normal, "3141");
        assertTrue(normal.isFinishing());
    }

    // -- the user's hands --

    private ComponentName installMail() {
        // Registers a launcher activity for the package in the shadow package manager, and returns
        // its component so the started intent can be compared with it.
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Inbox");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(mail, launcher);
        return mail;
    }

    /** What a tap on a mail notification sends: the lock screen asks for the PIN first. */
    private void tapMailNotification(ScreenLockActivity normal) {
        // The broadcast carries the package in "notifyPkg"; idling lets the screen's receiver run,
        // and the pad must then be visible.
        app.sendBroadcast(new Intent("com.hi.locker.action_display_security").putExtra("notifyPkg", "com.example.mail"));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, normal.securityLayout.getVisibility());
    }

    /** The digits shown on the PIN pad's keys, in layout order. */
    private static String keyOrder(View view) {
        // A key's text starts with its digit and may go on with more characters, so only the first
        // character counts. Groups concatenate their children depth-first, and any other view adds
        // "". A pad laid out 1 to 9 then 0 gives "1234567890".
        if (view instanceof NumPadKey) {
            return ((NumPadKey) view).getText().subSequence(0, 1).toString();
        }
        String order = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            order += keyOrder(((ViewGroup) view).getChildAt(i));
        }
        return order;
    }

    private void chooseLockType(SecuritySettingsActivity settings, int index) {
        // Clicking the list preference opens its choice dialog, which is then the latest dialog;
        // clickOnItem picks the entry by position.
        clickPreference(settings, "enable_password_view");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(index);
        ShadowLooper.idleMainLooper();
    }

    private static void clickPreference(SecuritySettingsActivity settings, String key) {
        ListView list = settings.getListView();
        for (int i = 0; i < list.getCount(); i++) {
            // Compares by identity with the preference object, then clicks the list row so
            // settings handles it as a user tap.
            if (list.getItemAtPosition(i) == settings.findPreference(key)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private void enterPinInDialog(String pin) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(R.id.dialog_content)).getChildAt(0)).setText(pin);
        dialog.findViewById(R.id.dialog_positive).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void setLockStyle(String style) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("key_locker_style", style).commit();
    }

    /**
     * c - '0' turns a digit character into its value, so '3' finds the key showing 3. The search
     * covers the whole window, and the looper idles only after the last key so the check runs once
     * all digits are in.
     */
    public static void typeOnPinPad(Activity activity, String digits) {
        for (char c : digits.toCharArray()) {
            findKey(activity.getWindow().getDecorView(), c - '0').performClick();
        }
        ShadowLooper.idleMainLooper();
    }

    private static View findKey(View view, int digit) {
        // Depth-first; returns the first key whose text starts with the digit, or null when none
        // is found, in which case the caller's click throws and the test fails.
        if (view instanceof NumPadKey && ((NumPadKey) view).getText().toString().startsWith(String.valueOf(digit))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findKey(((ViewGroup) view).getChildAt(i), digit);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger from low on the L-style lock screen straight up. */
    private static void swipeUp(AndroidLStyleActivity activity) {
        View root = activity.getWindow().getDecorView();
        // Starts at 80% of the window height and moves up 10% per step to 30%, releasing there.
        // With a height of 1000 the finger goes from 800 through 700 to 300.
        float x = root.getWidth() / 2f;
        float y = root.getHeight() * 0.8f;
        touch(activity, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 5; i++) {
            touch(activity, MotionEvent.ACTION_MOVE, x, y - i * root.getHeight() * 0.1f);
        }
        touch(activity, MotionEvent.ACTION_UP, x, y - root.getHeight() * 0.5f);
        ShadowLooper.idleMainLooper();
    }

    /** The ring's handle dragged from its centre onto the unlock target at its right. */
    private static void dragRingToUnlock(ScreenLockActivity activity) {
        View ring = activity.findViewById(R.id.glow_pad_view);
        int[] at = new int[2];
        ring.getLocationInWindow(at);
        float cx = at[0] + ring.getWidth() / 2f;
        float cy = at[1] + ring.getHeight() / 2f;
        // The reach is half the smaller side, covered in ten equal moves to the right: a 400 by
        // 300 ring gives a reach of 150 and moves of 15 px.
        float reach = Math.min(ring.getWidth(), ring.getHeight()) / 2f;
        touch(activity, MotionEvent.ACTION_DOWN, cx, cy);
        for (int i = 1; i <= 10; i++) {
            touch(activity, MotionEvent.ACTION_MOVE, cx + i * reach / 10f, cy);
        }
        touch(activity, MotionEvent.ACTION_UP, cx + reach, cy);
        ShadowLooper.idleMainLooper();
    }

    /** Draws the cells (row * 3 + column) on the grid with one finger. */
    private static void drawPattern(Activity activity, View grid, int... cells) {
        int[] at = new int[2];
        grid.getLocationInWindow(at);
        // Cells are square, with side a third of the width. The centre of a cell is its column or
        // row plus 0.5, times the side, plus padding and window offset: for cell 5 with width 300,
        // no padding and no offset, that is x 250, y 150.
        float side = grid.getWidth() / 3f;
        float x = 0;
        float y = 0;
        for (int i = 0; i < cells.length; i++) {
            x = at[0] + grid.getPaddingLeft() + (cells[i] % 3 + 0.5f) * side;
            y = at[1] + grid.getPaddingTop() + (cells[i] / 3 + 0.5f) * side;
            // Only the first cell gets ACTION_DOWN; the rest are moves, so the whole list is one
            // stroke. The release happens at the last cell, and with no cells only a release at 0,
            // 0 is sent.
            touch(activity, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        touch(activity, MotionEvent.ACTION_UP, x, y);
        ShadowLooper.idleMainLooper();
    }

    private static void touch(Activity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant, with no meta state. The event is
        // dispatched through the activity so the window's views receive it, then recycled.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }
}
