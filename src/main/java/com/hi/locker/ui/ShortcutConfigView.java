/*
 * Draws a ring of shortcut targets around a central handle and lets the user swap any target for
 * another app or action. updateTargets builds one TargetDrawable per stored AppEntry, or a default
 * set when nothing is stored, and requests layout. onLayout then spreads the targets around the
 * ring, and onDraw paints the ring, the handle and the targets. A tap on a target records its
 * index and opens ChoseAppActivity. The chosen entry comes back through replaceShortcut, and
 * saveShortcuts writes the list back to ShortcutConfigStore.
 */
package com.hi.locker.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hi.animation.unproguard.TargetDrawable;
import com.hi.locker.R;
import com.hi.locker.setting.ShortcutConfigActivity;
import com.hi.locker.setting.config.AppEntry;
import com.hi.locker.setting.config.ChoseAppActivity;
import com.hi.locker.setting.config.ShortcutConfigStore;
import com.hi.locker.util.AppInitializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShortcutConfigView extends View {
	private float scale = 1.0f;
	private Context context;
	private TargetDrawable ringTarget;
	private TargetDrawable handleTarget;
	/**
	 * TargetDrawables in slot order; layout angles, the save order and selectedIndex all refer to
	 * positions in this list.
	 */
	private ArrayList targets;
	/**
	 * Placement radius in pixels; placeTarget uses twice this value as the smallest ring diameter.
	 */
	private float targetRadius = 0.0f;

	/**
	 * Static, so it is shared by every instance; when false, the next updateTargets takes the
	 * count from ShortcutConfigActivity.shortcutCount once and sets it back to true.
	 */
	public static boolean needsReload = true;

	private String selectedLabel;
	/**
	 * Slot tapped last; replaceShortcut overwrites the target at this index.
	 */
	private int selectedIndex;

	public ShortcutConfigView(Context context) {
		super(context);
		initialize(context);
	}

	public ShortcutConfigView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	public ShortcutConfigView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	/**
	 * Every constructor runs this, so targets is filled before the first onLayout or onDraw reads
	 * it.
	 */
	private void initialize(Context context) {
		this.context = context;
		this.ringTarget = new TargetDrawable(getResources(),
				R.drawable.shortcut_config_ring_bg);
		this.handleTarget = new TargetDrawable(getResources(),
				R.drawable.ic_lockscreen_handle);
		Resources resources = getResources();
		this.targetRadius = resources
				.getDimensionPixelOffset(R.dimen.glowpadview_target_placement_radius_setting);

		updateTargets();
	}

	/**
	 * 主要是要更新targets数据
	 */
	public final void updateTargets() {
		int shortcutCount = 0;
		// Normally the count comes from the store; the one-shot bypass lets the settings activity
		// apply a count it has changed before reloading.
		if (needsReload)
			shortcutCount = ShortcutConfigStore.getInstance(this.context)
					.getShortcutCount();
		else{
			shortcutCount = ShortcutConfigActivity.shortcutCount;
			needsReload = true;
		}

		// Clearing instead of appending keeps repeated calls from piling up duplicate targets.
		if (this.targets == null)
			this.targets = new ArrayList();
		else 
			this.targets.clear();
		
		List appList = ShortcutConfigStore.getInstance(this.context).loadShortcuts(shortcutCount);
		int shortcutInfoSize = appList.size();
		if (shortcutInfoSize > 0) {
			// The loop runs to shortcutCount, not to the list size, so loadShortcuts is expected
			// to return at least that many entries.
			for (int i = 0; i < shortcutCount; i++) {
				AppEntry app = (AppEntry) appList.get(i);
				TargetDrawable drawable = null;
				// Type 1 maps to the unlock icon, 2 to the assist icon and 3 to the camera; 0 and
				// 5 show the empty-slot icon.
				switch (app.type) {
				default:
					break;
				case 3:
					drawable = new TargetDrawable(getResources(),
							R.drawable.ic_lockscreen_camera);
					break;
				case 2:
					drawable = new TargetDrawable(getResources(),
							R.drawable.ic_action_assist_generic);
					break;
				case 1:
					drawable = new TargetDrawable(getResources(),
							R.drawable.ic_lockscreen_unlock);
					break;
				case 0:
					drawable = new TargetDrawable(getResources(),
							R.drawable.shortcut_config_icon_null);
					break;
				case 4:
					// Type 4 shows the app's own icon and falls back to the empty-slot icon when
					// none loads.
					Drawable appIcon = app.loadIcon(this.context);
					if (appIcon != null) {
						drawable = new TargetDrawable(appIcon);
						break;
					}
					drawable = new TargetDrawable(getResources(),
							R.drawable.shortcut_config_icon_null);
					break;
				case 5:
					drawable = new TargetDrawable(getResources(),
							R.drawable.shortcut_config_icon_null);
					break;
				}
				drawable.setShortcutInfo(app);
				this.targets.add(drawable);
			}
		} else {
			// 没有保存的数据时，使用默认数据填充
			if (shortcutCount == 3) {
				TargetDrawable t1, t2, t3;
				t1 = new TargetDrawable(getResources(), R.drawable.ic_lockscreen_unlock);
				AppEntry app1 = new AppEntry(1, "LOCK", "LOCK", "LOCK");
				t1.setShortcutInfo(app1);
				t2 = new TargetDrawable(getResources(), R.drawable.ic_action_assist_generic);
				AppEntry app2 = new AppEntry(2, "SEARCH", "SEARCH", "SEARCH");
				t2.setShortcutInfo(app2);
				t3 = new TargetDrawable(getResources(), R.drawable.ic_lockscreen_camera);
				AppEntry app3 = new AppEntry(3, "CAMERA", "CAMERA", "CAMERA");
				t3.setShortcutInfo(app3);
				targets.add(t1);
				targets.add(t2);
				targets.add(t3);
			} else {
				// 第一个为解锁，其余为空
				for (int i = 0; i < shortcutCount; i++) {
					TargetDrawable drawable = null;
					AppEntry entry = null;
					// For any other count, slot 0 is unlock and the rest are type 5 empty slots;
					// for example, 4 slots give unlock plus three empties.
					if (i == 0) {
						drawable = new TargetDrawable(getResources(),
								R.drawable.ic_lockscreen_unlock);
						entry = new AppEntry(1, "LOCK", "LOCK", "LOCK");
					} else {
						entry = new AppEntry(5, "UNKNOW", "UNKNOW", "UNKNOW");
						drawable = new TargetDrawable(getResources(), R.drawable.shortcut_config_icon_null);
					}
					drawable.setShortcutInfo(entry);
					this.targets.add(drawable);
				}
			}
		}
		
		// New targets have no position yet, so a relayout is needed for onLayout to place them.
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int w = r - l;
		int h = b - t;
		this.ringTarget.setPositionX(w / 2);
		this.ringTarget.setPositionY(h / 2);
		this.handleTarget.setPositionX(w / 2);
		this.handleTarget.setPositionY(h / 2);
		float centerX = w / 2;
		float centerY = h / 2;
		int size = this.targets.size();

		// 根据targets的数量，确定每个target之间的弧度
		float angle = (float) (-2 * Math.PI / size);
		// Three slots use quarter turns, giving right, top and left. Five slots use sixth turns
		// for slots 0 to 3, giving 0°, -60°, -120° and -180°.
		if (size == 3) {
			angle = -1.5707964f;
		} else if (size == 5) {
			angle = -1.0471976f;
		}
		for (int i = 0; i < size; i++) {
			// At -3π/2, sin is 1, so the fifth of five slots sits straight below the center.
			if (i == 4 && size == 5) {
				//这个特殊，单独处理
				placeTarget(i, centerX, centerY, -4.712389f);
			} else {
				placeTarget(i, centerX, centerY, i * angle);
			}
		}
	}

	private void placeTarget(int index, float centerX,
			float centerY, float angle) {
		if (index < 0)
			return;
		// Half of the larger of the ring size and 2 × targetRadius; for example, a 300 px ring
		// with a 120 px radius gives max(300, 240) / 2 = 150.
		float radiusX = this.scale
				* Math.max(this.ringTarget.getWidth(), 2.0f * this.targetRadius)
				/ 2.0f;
		float radiusY = this.scale
				* Math.max(this.ringTarget.getHeight(),
						2.0f * this.targetRadius) / 2.0f;
		TargetDrawable drawable = (TargetDrawable) this.targets
				.get(index);
		// Position holds the ring center and X/Y hold the offset from it; the hit test in
		// onTouchEvent adds the two together.
		drawable.setPositionX(centerX);
		drawable.setPositionY(centerY);
		drawable.setX(radiusX * (float) Math.cos(angle));
		drawable.setY((float) Math.sin(angle) * radiusY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring goes first so the handle and targets are painted on top of it.
		this.ringTarget.draw(canvas);
		this.handleTarget.draw(canvas);
		int size = this.targets.size();
		for (int i = 0; i < size; i++) {
			TargetDrawable drawable = (TargetDrawable) this.targets
					.get(i);
			if (drawable != null)
				drawable.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// 接收处理事件的指针的索引
			int i = event.getActionIndex();
			// 触摸点的位置
			float touchX = event.getX(i);
			float touchY = event.getY(i);
			
			AppInitializer.init();
			
			if(targets != null && targets.size() > 0) {
				for(int j = 0; j < targets.size(); j++) {
					TargetDrawable drawable = (TargetDrawable) targets.get(j);
					AppEntry appEntry = drawable.getShortcutInfo();
					// A hit means the touch lies inside a circle whose radius is half the target's
					// height, measured from the target's absolute center.
					float x = drawable.getX() + drawable.getPositionX();
					float y = drawable.getY() + drawable.getPositionY();
					float ox = touchX - x;
					float oy = touchY - y;
					float radius = drawable.getHeight() / 2;
					if(ox * ox + oy * oy <= radius * radius) {
						selectedLabel = appEntry.packageName;
						selectedIndex = j;

						Intent intent = new Intent(context,
								ChoseAppActivity.class);
						intent.putExtra(
								ChoseAppActivity.EXTRA_SWITCH_KEY,
								appEntry.packageName);

						// The chooser only starts when the host is ShortcutConfigActivity, which
						// receives the result under request code 2013.
						if (this.context instanceof ShortcutConfigActivity) {
							((Activity) context).startActivityForResult(intent, 2013);
						}
						// Stops at the first target hit, so overlapping targets resolve to the
						// lowest index.
						break;
					}
				}
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Expects an AppEntry under "EXTRA_INTENT_DATA"; with none, the targets stay as they were.
	 * Removing and re-adding at selectedIndex keeps the slot's position.
	 */
	public final void replaceShortcut(Intent intent) {
		AppEntry entry = (AppEntry) intent
				.getSerializableExtra("EXTRA_INTENT_DATA");
		if (entry == null) {
			return;
		}
		this.targets.remove(selectedIndex);
		TargetDrawable drawable = new TargetDrawable(
				entry.loadIcon(this.context));
		drawable.setShortcutInfo(entry);
		this.targets.add(selectedIndex, drawable);
		requestLayout();
		invalidate();
	}

	/**
	 * Saves only when at least one entry has type 1 (unlock); for example, camera, search and an
	 * empty slot return false and write nothing. An empty or null list also returns false.
	 */
	public final boolean saveShortcuts() {
		boolean hasUnlock = false;
		if (this.targets != null && this.targets.size() > 0) {
			List list = new ArrayList();
			Iterator iterator = this.targets.iterator();
			while (true) {
				if (!iterator.hasNext()) {
					if (hasUnlock)
						break;
					return false;
				}
				AppEntry entry = ((TargetDrawable) iterator.next())
						.getShortcutInfo();
				if(entry.type == 1) {
					hasUnlock = true;
				}
				list.add(entry);
			}
			ShortcutConfigStore.getInstance(this.context).saveShortcuts(
					list.size(), list);
			return true;
		}

		return false;
	}
}
