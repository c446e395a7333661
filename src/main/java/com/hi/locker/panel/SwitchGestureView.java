/*
 * Owns two overlay windows: a thin handle strip at the bottom of the screen and the switch panel
 * above it. A drag on the strip sends a broadcast that leads back to showPanel. showPanel builds
 * the container on first use, adds it as a window and fades it in. hidePanel fades it out, and
 * HidePanelRunnable removes the window 200 ms later unless the panel was shown again in the
 * meantime. panelShown is the shared state read by the back-key, outside-touch and delayed-hide
 * helpers.
 */
package com.hi.locker.panel;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.hi.locker.R;

public final class SwitchGestureView {
	/**
	 * Guards addGestureView so the strip is added only once. removeGestureView clears it even when
	 * the removal fails.
	 */
	private boolean windowAdded;
	/**
	 * Set true in showPanel and false in hidePanel; the helper classes read it directly.
	 */
	boolean panelShown;

	private FrameLayout gestureView;
	private final String tag = "SwitchGestureView";
	private ImageView switchButton;
	private DragHandleConfig config;
	private final boolean touchEnabled = false;
	private SwitchPanel switchPanel;
	private int panelHeight;
	private PopupMenu popupMenu;

	/**
	 * Horizontal travel, in raw pixels, that a drag must exceed before the panel opens.
	 */
	int touchSlop = 50;
	/**
	 * Only index 0 is used; it holds the raw X of the last press on the strip.
	 */
	float[] downX = new float[2];
	Context context;
	/**
	 * Created on the first showPanel and kept afterwards; only the window holding it is removed on
	 * hide.
	 */
	FrameLayout panelContainer;
	WindowManager windowManager;

	public SwitchGestureView(Context context) {
		this.context = context;
		this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.gestureView = (FrameLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.gesture_view, null, false);
		this.switchButton = (ImageView) gestureView.findViewById(R.id.img_switch_button);
		// A value of -1 means no colour was chosen. The button then keeps its own colours and the
		// panel uses the handle colour.
		int textColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("pre_textcolor", -1);
		if (textColor != -1) {
			switchButton.setColorFilter(textColor, PorterDuff.Mode.SRC_IN);
		}
		// With this setting on, the strip stays in place and touchable but shows no icon.
		if (context.getSharedPreferences("sp_lock", Context.MODE_MULTI_PROCESS).getBoolean(
				"key_hide_panel_handle", false)) {
			switchButton.setImageDrawable(null);
		}
		this.gestureView.setOnTouchListener(new GestureTouchListener(this));
		this.config = DragHandleConfig.getInstance(context);
		// 350 scaled by config.density; for example, a density of 2.0 gives 700 px.
		this.panelHeight = (int) (350 * config.density);
		this.switchPanel = new SwitchPanel(context);
		if (textColor != -1) {
			switchPanel.setBackgroundColor(textColor);
		} else {
			switchPanel.setBackgroundColor(config.handleColor);
		}
		this.switchPanel.setOnTouchListener(new ConsumeTouchListener(this));

	}

	/**
	 * Detaches the panel from its container and drops the references. Afterwards most methods here
	 * throw NullPointerException, so this must be the last call.
	 */
	public final void release() {
		if ((this.panelContainer != null) && (this.switchPanel != null)) {
			this.panelContainer.removeView(this.switchPanel);
		}
		this.gestureView = null;
		this.windowManager = null;
		this.switchPanel = null;
		this.panelContainer = null;

	}

	public final synchronized void addGestureView() {
		if (!this.windowAdded) {
			// A full-width strip 30 px tall at the bottom. Because it is neither focusable nor
			// touch-modal, touches outside it go to the windows below.
			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, 30,
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
							| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);
			layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			this.windowManager.addView(this.gestureView, layoutParams);
			this.windowAdded = true;
		}
	}

	public final synchronized void removeGestureView() {
		try {
			// Errors such as removing a strip that was never added are logged instead of thrown.
			this.windowManager.removeView(this.gestureView);
		} catch (Exception exception) {
			Log.e("locklog", "mWindowManager.removeView(mView):" + exception);
		}
		this.windowAdded = false;

	}

	/**
	 * Called only from showPanel, and only when no container exists, so the panel is added to a
	 * fresh container exactly once.
	 */
	private synchronized void initPanel() {
		if (panelContainer == null) {
			this.panelContainer = new BackKeyFrameLayout(this, context);
		}
		this.panelContainer.addView(this.switchPanel);
		this.panelContainer.setOnTouchListener(new OutsideTouchListener(this));
	}

	public final synchronized void showPanel() {
		if (!panelShown) {
			if (panelContainer == null) {
				initPanel();
			} else {
				// The container already exists, so only the panel's switch states are refreshed
				// before it is shown again.
				switchPanel.refreshStates();
			}
			// Adding fails if the container is still attached because its delayed removal has not
			// run yet. In that case it is removed and added again, and the delayed removal then
			// skips it because panelShown is true.
			try {
				this.windowManager.addView(panelContainer, buildPanelParams());
			} catch (Exception e) {
				this.windowManager.removeView(panelContainer);
				this.windowManager.addView(panelContainer, buildPanelParams());
			}
			Animation showAnim = new AlphaAnimation(0.0f, 1.0f);
			showAnim.setDuration(200);
			this.switchPanel.startAnimation(showAnim);
			panelShown = true;
			// The handle icon is hidden while the panel is up; hidePanel shows it again.
			switchButton.setVisibility(View.GONE);

			enableTouchFocus();

		}
	}

	/**
	 * Lets the container take focus in touch mode. It sets panelShown again, which showPanel has
	 * already done.
	 */
	private synchronized void enableTouchFocus() {
		this.panelContainer.setFocusableInTouchMode(true);
		this.panelShown = true;
	}

	/**
	 * Fades out over 200 ms and removes the window after the same delay. The new Handler binds to
	 * the calling thread's looper, so the caller's thread must have one.
	 */
	private synchronized void hidePanelAnimated() {
		Animation hideAnim = new AlphaAnimation(1.0f, 0.0f);
		hideAnim.setDuration(200);
		this.switchPanel.startAnimation(hideAnim);
		new Handler().postDelayed(new HidePanelRunnable(this), 200L);
	}

	public final synchronized void hidePanel() {
		if (panelShown) {

			// Cleared first so that the delayed removal sees the panel as hidden, and a quick
			// showPanel can keep the window.
			panelShown = false;
			if (popupMenu != null) {
				popupMenu.dismiss();
			}
			switchButton.setVisibility(View.VISIBLE);
			hidePanelAnimated();
		}
	}

	/**
	 * 面板窗口的布局参数
	 */
	private WindowManager.LayoutParams buildPanelParams() {
		// A bottom-aligned window of the configured width and panelHeight. Flags of 0 leave it
		// focusable and touch-modal, so it can receive the Back key.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(config.getPanelWidth(), panelHeight,
				WindowManager.LayoutParams.TYPE_PHONE, 0, PixelFormat.TRANSPARENT);
		layoutParams.gravity = Gravity.BOTTOM;
		return layoutParams;
	}

	public final boolean isPanelShown() {
		return panelShown;
	}

}
