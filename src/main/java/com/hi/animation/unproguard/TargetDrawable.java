/*
 * One target of a shortcut ring: a drawable with the shortcut it stands for. Position holds the
 * ring center and x/y the offset from it, so draw paints the drawable centred on their sum. The
 * setters keep their plain names so that property animators can reach them.
 */
package com.hi.animation.unproguard;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.hi.locker.setting.config.AppEntry;

public class TargetDrawable {
	private final Drawable drawable;
	private AppEntry shortcutInfo;
	private float x;
	private float y;
	private float positionX;
	private float positionY;

	public TargetDrawable(Resources res, int resId) {
		this(resId == 0 ? null : res.getDrawable(resId));
	}

	/**
	 * The drawable may be null, for example when an app's icon could not be loaded; such a target
	 * has no size and draws nothing.
	 */
	public TargetDrawable(Drawable drawable) {
		this.drawable = drawable != null ? drawable.mutate() : null;
		if (this.drawable != null) {
			this.drawable.setBounds(0, 0, getWidth(), getHeight());
		}
	}

	public void setShortcutInfo(AppEntry shortcutInfo) {
		this.shortcutInfo = shortcutInfo;
	}

	public AppEntry getShortcutInfo() {
		return shortcutInfo;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public void setPositionX(float positionX) {
		this.positionX = positionX;
	}

	public void setPositionY(float positionY) {
		this.positionY = positionY;
	}

	public float getPositionX() {
		return positionX;
	}

	public float getPositionY() {
		return positionY;
	}

	public int getWidth() {
		return drawable != null ? drawable.getIntrinsicWidth() : 0;
	}

	public int getHeight() {
		return drawable != null ? drawable.getIntrinsicHeight() : 0;
	}

	public void draw(Canvas canvas) {
		if (drawable == null) {
			return;
		}
		canvas.save();
		canvas.translate(positionX + x - 0.5f * getWidth(), positionY + y - 0.5f * getHeight());
		drawable.draw(canvas);
		canvas.restore();
	}
}
