/*
 * Runs a two-pass flow for choosing an unlock pattern: the user draws a pattern and then redraws
 * it to confirm. On the final confirm, the pattern is stored as a digit string in the sp_lock
 * preferences and returned to the caller. The current Stage drives the screen: setStage sets the
 * header, footer, both buttons and pattern input from the stage's fields. onClick, onKeyDown and
 * the pattern listener move between stages, while the stage and chosenPattern survive recreation
 * through the saved bundle.
 */
package com.hi.locker.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.hi.locker.R;
import com.hi.locker.setting.config.LinearLayoutWithDefaultTouchRecepient;
import com.hi.locker.setting.config.LockState;
import com.hi.locker.ui.LockPatternView;
import com.hi.locker.ui.PatternCell;
import com.hi.locker.ui.PatternListener;
import com.hi.locker.ui.PatternStatus;
import com.hi.locker.util.LockUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooseLockPattern extends Activity implements View.OnClickListener {
	protected TextView headerText;
	protected LockPatternView lockPatternView;
	protected TextView footerText;
	TextView footerLeftButton;
	TextView footerRightButton;

	/**
	 * Stays null until a first drawing is kept; onSaveInstanceState writes it only when it is
	 * non-null.
	 */
	protected List chosenPattern = null;

	/**
	 * The patten used during the help screen to show how to draw a pattern.
	 */
	private final static List demoPattern = Collections
			.unmodifiableList(new ArrayList() {

				{
					add(PatternCell.of(0, 0));
					add(PatternCell.of(0, 1));
					add(PatternCell.of(0, 2));
					add(PatternCell.of(1, 2));
					add(PatternCell.of(2, 2));
				}
			});
	/**
	 * The PatternListener that responds according to a user choosing a new
	 * lock pattern.
	 */
	protected PatternListener patternListener = new ChooseLockPatternListener(
			this);
	Stage stage = Stage.Introduction;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any exit while LockUtils reports a pattern state of 0 shows this toast, including a
		// cancel or a back press.
		if (LockUtils.getPatternState(getApplicationContext()) == 0) {
			Toast.makeText(getApplicationContext(), "Pattern NOT set",
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.choose_lock_pattern);

		headerText = (TextView) findViewById(R.id.headerText);
		lockPatternView = (LockPatternView) findViewById(R.id.lockPattern);
		lockPatternView.setOnPatternListener(patternListener);
		// The lock enabled and paused flags are copied from LockState once, at creation only.
		lockPatternView.setLockEnabled(LockState.isEnabled());
		lockPatternView.setPaused(LockState.isPaused());

		footerText = (TextView) findViewById(R.id.footerText);
		footerText.setMovementMethod(LinkMovementMethod.getInstance());

		footerLeftButton = (TextView) findViewById(R.id.footerLeftButton);
		footerRightButton = (TextView) findViewById(R.id.footerRightButton);

		footerLeftButton.setOnClickListener(this);
		footerLeftButton.setText(R.string.lockpattern_restart_button_text);
		footerRightButton.setOnClickListener(this);
		footerRightButton.setText(R.string.confirm);

		// make it so unhandled touch events within the unlock screen go to the
		// lock pattern view.
		final LinearLayoutWithDefaultTouchRecepient topLayout = (LinearLayoutWithDefaultTouchRecepient) findViewById(R.id.topLayout);
		topLayout.setDefaultTouchRecepient(lockPatternView);

		if (savedInstanceState == null) {
			// first launch. Set this for first time and confirm
			setStage(Stage.Introduction);

		} else {
			// we're recreating because of rotation or restoring from paused
			// state
			// restore ui state to whatever it was before
			final String savedPattern = savedInstanceState
					.getString("chosenPattern");
			if (savedPattern != null) {
				chosenPattern = LockState.toSymbols(savedPattern);
			}
			// The stage is restored by its ordinal, so the order of the Stage constants must match
			// what onSaveInstanceState wrote. setStage then rebuilds all text and buttons for that
			// stage.
			setStage(Stage.values()[savedInstanceState.getInt("uiStage")]);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == footerLeftButton) {
			// Retry and Back both drop the first drawing and restart from Introduction; only
			// Cancel leaves, with RESULT_CANCELED. Any left mode without a branch here throws.
			if (stage.leftMode == LeftButtonMode.Retry) {
				chosenPattern = null;
				lockPatternView.clearPattern();
				setStage(Stage.Introduction);
			} else if (stage.leftMode == LeftButtonMode.Cancel) {
				// They are canceling
				setResult(RESULT_CANCELED);
				finish();
			} else if (stage.leftMode == LeftButtonMode.Back) {
				chosenPattern = null;
				lockPatternView.clearPattern();
				setStage(Stage.Introduction);
			} else {
				throw new IllegalStateException(
						"left footer button pressed, but stage of " + stage
								+ " doesn't make sense");
			}
		} else if (v == footerRightButton) {

			// Each right-button mode is legal in only one stage, and a mismatch throws
			// IllegalStateException. Continue moves a valid first drawing on to NeedToConfirm.
			if (stage.rightMode == RightButtonMode.Continue) {
				if (stage != Stage.FirstChoiceValid) {
					throw new IllegalStateException("expected ui stage "
							+ Stage.FirstChoiceValid
							+ " when button is "
							+ RightButtonMode.Continue);
				}
				setStage(Stage.NeedToConfirm);
			} else if (stage.rightMode == RightButtonMode.Confirm) {
				if (stage != Stage.ChoiceConfirmed) {
					throw new IllegalStateException("expected ui stage "
							+ Stage.ChoiceConfirmed
							+ " when button is "
							+ RightButtonMode.Confirm);
				}
				// save chosen pattern to preferences and return
				Intent data = new Intent();
				// commit writes synchronously, so the pattern is stored before the result is set
				// and the activity finishes. MODE_MULTI_PROCESS lets other processes reading
				// sp_lock reload it. The same digit string is returned in EXTRA_DATA_PWD.
				String pattern = patternToString(chosenPattern);
				SharedPreferences sp = this.getSharedPreferences(
						"sp_lock", Context.MODE_MULTI_PROCESS);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("key_lock_pattern_pwd", pattern);
				editor.commit();
				LockUtils.setPasswordMode(getApplicationContext(), 2);
				data.putExtra("EXTRA_DATA_PWD", pattern);
				setResult(RESULT_OK, data);
				// The static preference is enabled only when the field is non-null; otherwise this
				// step is skipped.
				if (SecuritySettingsActivity.changePasswordPreference != null) {
					SecuritySettingsActivity.changePasswordPreference
							.setEnabled(true);
				}
				finish();
			} else if (stage.rightMode == RightButtonMode.Ok) {
				if (stage != Stage.HelpScreen) {
					throw new IllegalStateException(
							"Help screen is only mode with ok button, but "
									+ "stage is " + stage);
				}
				// Leaving help clears the demo animation and resets the display mode before
				// returning to Introduction.
				lockPatternView.clearPattern();
				lockPatternView.setDisplayMode(PatternStatus.Correct);
				setStage(Stage.Introduction);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on the help screen returns to Introduction only for the first, non-repeated key
		// event. Back in any confirmation stage discards the first drawing and restarts. In every
		// other stage, back falls through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0
				&& stage == Stage.HelpScreen) {
			setStage(Stage.Introduction);
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& (stage == Stage.NeedToConfirm
						|| stage == Stage.ChoiceConfirmed || stage == Stage.ConfirmWrong)) {
			chosenPattern = null;
			lockPatternView.clearPattern();
			setStage(Stage.Introduction);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The stage is saved as its ordinal and the pattern as text through LockState.toText;
		// onCreate reverses both.
		outState.putInt("uiStage", stage.ordinal());
		if (chosenPattern != null) {
			outState.putString("chosenPattern", LockState
					.toText(chosenPattern));
		}
	}

	/**
	 * Updates the messages and buttons appropriate to what stage the user is
	 * at in choosing a view.
	 * @param newStage
	 */
	protected final void setStage(Stage newStage) {

		stage = newStage;

		// header text, footer text, visibility and
		// enabled state
		if (newStage == Stage.ChoiceTooShort) {
			// Only ChoiceTooShort uses a header with a format argument, which is filled with the
			// value 4.
			headerText.setText(getResources().getString(newStage.headerRes,
					4));
		} else {
			headerText.setText(newStage.headerRes);
		}
		// A footerRes of -1 marks a stage that has no footer text.
		if (newStage.footerRes == -1) {
			footerText.setText("");
		} else if (newStage.footerRes == R.string.lockpattern_recording_intro_footer2) {
			// The whole footer text becomes one PatternHelpSpan. It responds to taps because onCreate
			// gave footerText a LinkMovementMethod.
			SpannableStringBuilder spannable = new SpannableStringBuilder(
					getString(R.string.lockpattern_recording_intro_footer2));
			spannable.setSpan(new PatternHelpSpan(this), 0, spannable.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			footerText.setText(spannable);
		} else {
			footerText.setText(newStage.footerRes);
		}

		// no visibility also means no enabledness
		if (newStage.leftMode == LeftButtonMode.Gone) {
			footerLeftButton.setVisibility(View.GONE);
		} else {
			footerLeftButton.setVisibility(View.VISIBLE);
			footerLeftButton.setText(newStage.leftMode.labelRes);
			footerLeftButton.setEnabled(newStage.leftMode.enabled);
		}
		footerRightButton.setText(newStage.rightMode.labelRes);
		footerRightButton.setEnabled(newStage.rightMode.enabled);

		// same for whether the pattern is enabled
		if (newStage.patternEnabled) {
			lockPatternView.enableInput();
		} else {
			lockPatternView.disableInput();
		}

		// the rest of the stuff varies enough that it is easier just to handle
		// on a case by case basis.
		lockPatternView.setDisplayMode(PatternStatus.Correct);

		// The display mode was just reset to Correct, so only the Wrong and Animate cases override
		// it. FirstChoiceValid and ChoiceConfirmed leave the drawn pattern on screen.
		switch (stage) {
		case Introduction:
			lockPatternView.clearPattern();
			break;
		case HelpScreen:
			lockPatternView.setDisplayMode(PatternStatus.Animate, demoPattern);
			break;
		case ChoiceTooShort:
			lockPatternView.setDisplayMode(PatternStatus.Wrong);
			scheduleClearPattern();
			break;
		case FirstChoiceValid:
			break;
		case NeedToConfirm:
			lockPatternView.clearPattern();
			break;
		case ConfirmWrong:
			lockPatternView.setDisplayMode(PatternStatus.Wrong);
			scheduleClearPattern();
			break;
		case ChoiceConfirmed:
			break;
		}
	}

	Runnable clearPatternRunnable = new ClearPatternRunnable(this);

	private void scheduleClearPattern() {
		// Removing the callback first keeps only one clear pending. A second wrong drawing within
		// 2000 ms therefore restarts the delay instead of queuing two clears.
		lockPatternView.removeCallbacks(clearPatternRunnable);
		lockPatternView.postDelayed(clearPatternRunnable, 2000);
	}

	/**
	 * Maps each cell to row * 3 + column + 1 and appends that number as decimal text, in drawing
	 * order. For example, cells with (row, column) of (0,0), (0,1) and (1,1) give 1, 2 and 5, so
	 * the result is "125". An empty list returns "".
	 */
	public static String patternToString(List pattern) {
		String ret = "";
		for (PatternCell cell : (List<PatternCell>) pattern) {
			ret += cell.row * 3 + cell.column + 1;
		}
		return ret;
	}

}
