/*
 * A banner across the top of an activity telling that notification access is missing. It is added
 * over the activity's content and stays for the configured duration, or until cleared when the
 * duration is -1. A tap on it goes to the click listener.
 */
package com.hi.locker.notifier.HighApi;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.hi.locker.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class HighApiManager {
	/**
	 * Banners now on screen, so clearForActivity finds those of one activity.
	 */
	private static final List<HighApiManager> shown = new ArrayList<HighApiManager>();

	private final Activity activity;
	private final TextView view;
	private Configuration configuration = Configuration.DEFAULT;

	private HighApiManager(Activity activity, HighApiConstants style) {
		this.activity = activity;
		int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
		view = new TextView(activity);
		view.setText(R.string.pre_enable_notification_access_warn);
		view.setGravity(Gravity.CENTER);
		view.setPadding(padding, padding, padding, padding);
		view.setBackgroundColor(style.backgroundColor);
		view.setTextColor(style.textColor);
	}

	public static HighApiManager create(Activity activity, HighApiConstants style) {
		return new HighApiManager(activity, style);
	}

	/**
	 * Removes every banner shown on the activity, without animation.
	 */
	public static void clearForActivity(Activity activity) {
		Iterator<HighApiManager> iterator = shown.iterator();
		while (iterator.hasNext()) {
			HighApiManager manager = iterator.next();
			if (manager.activity == activity) {
				manager.remove();
				iterator.remove();
			}
		}
	}

	public HighApiManager setConfiguration(Configuration configuration) {
		this.configuration = configuration;
		return this;
	}

	public HighApiManager setOnClickListener(View.OnClickListener listener) {
		view.setOnClickListener(listener);
		return this;
	}

	/**
	 * Adds the banner at the top of the activity; an animation id of 0 fades it in.
	 */
	public void show() {
		if (shown.contains(this)) {
			return;
		}
		activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Animation in;
		if (configuration.inAnimationResId != 0) {
			in = AnimationUtils.loadAnimation(activity, configuration.inAnimationResId);
		} else {
			in = new AlphaAnimation(0.0f, 1.0f);
			in.setDuration(200);
		}
		view.startAnimation(in);
		shown.add(this);
		if (configuration.durationMillis != -1) {
			view.postDelayed(new Runnable() {
				public void run() {
					if (shown.remove(HighApiManager.this)) {
						remove();
					}
				}
			}, configuration.durationMillis);
		}
	}

	private void remove() {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
	}
}
