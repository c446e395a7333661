/*
 * The 3x3 grid on which an unlock pattern is drawn with one finger, used by the pattern lock screen
 * and by the screen that chooses a pattern.
 */
package com.hi.locker.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.hi.locker.setting.config.LockState;

import java.util.ArrayList;
import java.util.List;

/**
 * Pattern grid. It reports the start, the reset and the finished pattern to its PatternListener and
 * shows a pattern as Correct, Wrong, or Animate (the pattern is replayed cell by cell).
 */
public class LockPatternView extends View {
	/** Time for one cell of the replay in Animate mode. */
	private static final int ANIMATE_CELL_MILLIS = 700;
	/** Part of a cell's square, around its centre, that counts as a hit. */
	private static final float HIT_FACTOR = 0.6f;
	private static final int REGULAR_COLOR = 0xFFFFFFFF;
	private static final int CORRECT_COLOR = 0xFF33B5E5;
	private static final int WRONG_COLOR = 0xFFFF4444;

	/** The settle of a cell after its hit pulse; PatternAnimationStarter reads them when it runs. */
	float cellAnimationFrom = 1.0f;
	float cellAnimationTo = 0.0f;
	long cellAnimationDuration = 192L;

	private final CellState[][] cellStates = new CellState[3][3];
	private final boolean[][] drawLookup = new boolean[3][3];
	private final ArrayList<PatternCell> pattern = new ArrayList<PatternCell>(9);
	private PatternListener patternListener;
	private PatternStatus displayMode = PatternStatus.Correct;
	private boolean inputEnabled = true;
	/** Haptic feedback on each hit cell. */
	private boolean optionEnabled = false;
	/** Stealth: the pattern is not shown unless it is wrong. */
	private boolean paused = false;
	private boolean patternInProgress = false;
	private float inProgressX = -1;
	private float inProgressY = -1;
	private long animatingPeriodStart;
	private float squareWidth;
	private float squareHeight;
	private final float dotRadius;
	private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path currentPath = new Path();

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		dotRadius = 6 * density;
		pathPaint.setStyle(Paint.Style.STROKE);
		pathPaint.setStrokeJoin(Paint.Join.ROUND);
		pathPaint.setStrokeCap(Paint.Cap.ROUND);
		pathPaint.setStrokeWidth(3 * density);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				cellStates[i][j] = new CellState();
			}
		}
	}

	public void setOnPatternListener(PatternListener listener) {
		patternListener = listener;
	}

	/** Turns haptic feedback for each hit cell on or off. */
	public void setOptionEnabled(boolean enabled) {
		optionEnabled = enabled;
	}

	/** The same option as setOptionEnabled. */
	public void setLockEnabled(boolean enabled) {
		setOptionEnabled(enabled);
	}

	/** While paused, the drawn pattern is hidden unless it is shown as wrong. */
	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	/** Clears the pattern without telling the listener. */
	public void clearPattern() {
		resetPattern();
	}

	public void setDisplayMode(PatternStatus status) {
		displayMode = status;
		if (status == PatternStatus.Animate) {
			animatingPeriodStart = SystemClock.elapsedRealtime();
		}
		invalidate();
	}

	/** Shows the given cells in the given mode; Animate replays them. */
	public void setDisplayMode(PatternStatus status, List cells) {
		pattern.clear();
		clearDrawLookup();
		for (Object cell : cells) {
			PatternCell c = (PatternCell) cell;
			pattern.add(c);
			drawLookup[c.row][c.column] = true;
		}
		setDisplayMode(status);
	}

	/** Animates the progress of a cell from one value to another; drawing scales the dot by it. */
	void startCellAnimation(float from, float to, long duration, CellState cell) {
		if (cell.animator != null) {
			cell.animator.removeAllListeners();
			cell.animator.cancel();
		}
		ValueAnimator animator = ValueAnimator.ofFloat(from, to);
		animator.addUpdateListener(new ProgressUpdateListener(this, cell));
		animator.addListener(new AnimationEndClearer(this, cell));
		animator.setDuration(duration);
		cell.animator = animator;
		animator.start();
	}

	private void resetPattern() {
		pattern.clear();
		clearDrawLookup();
		displayMode = PatternStatus.Correct;
		invalidate();
	}

	private void clearDrawLookup() {
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				drawLookup[i][j] = false;
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The dots grow and fade in, row by row.
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
				animator.addUpdateListener(new PatternAnimatorUpdate(this, cellStates[i][j], 0f, dotRadius, 0f, 1f));
				animator.setStartDelay((i + j) * 40L);
				animator.setDuration(300L);
				animator.start();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int side = Math.min(width, height);
		setMeasuredDimension(side, side);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		squareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3f;
		squareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + column * squareWidth + squareWidth / 2f;
	}

	private float centerY(int row) {
		return getPaddingTop() + row * squareHeight + squareHeight / 2f;
	}

	/** The row or column whose hit band holds pos, or -1. */
	private static int hitIndex(float pos, float start, float square) {
		float hitSize = square * HIT_FACTOR;
		float offset = start + (square - hitSize) / 2f;
		for (int i = 0; i < 3; i++) {
			float hitStart = offset + square * i;
			if (pos >= hitStart && pos <= hitStart + hitSize) {
				return i;
			}
		}
		return -1;
	}

	/** Adds the cell under x, y if it is new, with the cell jumped over on the way to it. */
	private PatternCell detectAndAddHit(float x, float y) {
		int row = hitIndex(y, getPaddingTop(), squareHeight);
		int column = hitIndex(x, getPaddingLeft(), squareWidth);
		if (row < 0 || column < 0 || drawLookup[row][column]) {
			return null;
		}
		if (!pattern.isEmpty()) {
			PatternCell last = pattern.get(pattern.size() - 1);
			int dRow = row - last.row;
			int dColumn = column - last.column;
			if (dRow % 2 == 0 && dColumn % 2 == 0) {
				int middleRow = last.row + dRow / 2;
				int middleColumn = last.column + dColumn / 2;
				if (!drawLookup[middleRow][middleColumn]) {
					addCell(PatternCell.of(middleRow, middleColumn));
				}
			}
		}
		PatternCell cell = PatternCell.of(row, column);
		addCell(cell);
		return cell;
	}

	private void addCell(PatternCell cell) {
		drawLookup[cell.row][cell.column] = true;
		pattern.add(cell);
		// A short pulse, then the settle that PatternAnimationStarter starts.
		CellState state = cellStates[cell.row][cell.column];
		startCellAnimation(0f, 1f, 96L, state);
		state.animator.addListener(new RunOnAnimationEnd(this, new PatternAnimationStarter(this, state)));
		if (optionEnabled) {
			performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
					HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING | HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch resets the old pattern.
			boolean hadPattern = !pattern.isEmpty();
			resetPattern();
			patternInProgress = false;
			if (hadPattern && patternListener != null) {
				patternListener.onPatternCleared();
			}
			handleMove(event);
			return true;
		case MotionEvent.ACTION_MOVE:
			handleMove(event);
			return true;
		case MotionEvent.ACTION_UP:
			if (!pattern.isEmpty()) {
				patternInProgress = false;
				if (patternListener != null) {
					patternListener.onPatternDetected(new ArrayList<PatternCell>(pattern));
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (patternInProgress) {
				patternInProgress = false;
				resetPattern();
				if (patternListener != null) {
					patternListener.onPatternCleared();
				}
			}
			return true;
		}
		return false;
	}

	private void handleMove(MotionEvent event) {
		int historySize = event.getHistorySize();
		for (int i = 0; i <= historySize; i++) {
			float x = i < historySize ? event.getHistoricalX(i) : event.getX();
			float y = i < historySize ? event.getHistoricalY(i) : event.getY();
			boolean first = pattern.isEmpty();
			if (detectAndAddHit(x, y) != null && first) {
				patternInProgress = true;
				if (patternListener != null) {
					patternListener.onPatternStart();
				}
			}
		}
		inProgressX = event.getX();
		inProgressY = event.getY();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = pattern.size();
		if (displayMode == PatternStatus.Animate) {
			// One cell more every ANIMATE_CELL_MILLIS, then a pause of one step before it starts over.
			int oneCycle = (count + 1) * ANIMATE_CELL_MILLIS;
			int spotInCycle = (int) ((SystemClock.elapsedRealtime() - animatingPeriodStart) % oneCycle);
			int shown = spotInCycle / ANIMATE_CELL_MILLIS;
			clearDrawLookup();
			for (int i = 0; i < shown; i++) {
				PatternCell cell = pattern.get(i);
				drawLookup[cell.row][cell.column] = true;
			}
			if (shown > 0) {
				PatternCell from = pattern.get(shown - 1);
				PatternCell to = shown < count ? pattern.get(shown) : from;
				float percent = (spotInCycle % ANIMATE_CELL_MILLIS) / (float) ANIMATE_CELL_MILLIS;
				inProgressX = centerX(from.column) + percent * (centerX(to.column) - centerX(from.column));
				inProgressY = centerY(from.row) + percent * (centerY(to.row) - centerY(from.row));
			}
			postInvalidateOnAnimation();
		}

		boolean drawPath = !paused || displayMode == PatternStatus.Wrong;
		int pathColor = displayMode == PatternStatus.Wrong ? WRONG_COLOR : CORRECT_COLOR;
		if (drawPath && count > 0) {
			currentPath.rewind();
			boolean anyCells = false;
			for (int i = 0; i < count; i++) {
				PatternCell cell = pattern.get(i);
				if (!drawLookup[cell.row][cell.column]) {
					break;
				}
				float x = centerX(cell.column);
				float y = centerY(cell.row) + cellStates[cell.row][cell.column].translationY;
				if (i == 0) {
					currentPath.moveTo(x, y);
				} else {
					currentPath.lineTo(x, y);
				}
				anyCells = true;
			}
			if (anyCells && (patternInProgress || displayMode == PatternStatus.Animate)) {
				currentPath.lineTo(inProgressX, inProgressY);
			}
			pathPaint.setColor(pathColor);
			canvas.drawPath(currentPath, pathPaint);
		}

		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				CellState state = cellStates[i][j];
				boolean selected = drawPath && drawLookup[i][j];
				dotPaint.setColor(selected ? pathColor : REGULAR_COLOR);
				float alpha = Math.max(0f, Math.min(1f, state.alpha * state.alphaInterpolation));
				dotPaint.setAlpha((int) (alpha * 255));
				float radius = state.radius * state.size * (1f + state.progress) * (selected ? 1.5f : 1f);
				canvas.drawCircle(centerX(j), centerY(i) + state.translationY, radius, dotPaint);
			}
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		return new SavedState(super.onSaveInstanceState(), LockState.toText(pattern),
				displayMode.ordinal(), inputEnabled, paused, optionEnabled);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		setDisplayMode(PatternStatus.values()[ss.displayMode], LockState.toSymbols(ss.pattern));
		inputEnabled = ss.inputEnabled;
		paused = ss.paused;
		optionEnabled = ss.optionEnabled;
	}

	/**
	 * The pattern (as LockState text), the display mode and the three flags.
	 */
	static class SavedState extends View.BaseSavedState {
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();

		final String pattern;
		final int displayMode;
		final boolean inputEnabled;
		final boolean paused;
		final boolean optionEnabled;

		SavedState(Parcelable superState, String pattern, int displayMode,
				boolean inputEnabled, boolean paused, boolean optionEnabled) {
			super(superState);
			this.pattern = pattern;
			this.displayMode = displayMode;
			this.inputEnabled = inputEnabled;
			this.paused = paused;
			this.optionEnabled = optionEnabled;
		}

		SavedState(Parcel in) {
			super(in);
			pattern = in.readString();
			displayMode = in.readInt();
			inputEnabled = in.readInt() != 0;
			paused = in.readInt() != 0;
			optionEnabled = in.readInt() != 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeString(pattern);
			dest.writeInt(displayMode);
			dest.writeInt(inputEnabled ? 1 : 0);
			dest.writeInt(paused ? 1 : 0);
			dest.writeInt(optionEnabled ? 1 : 0);
		}
	}
}
