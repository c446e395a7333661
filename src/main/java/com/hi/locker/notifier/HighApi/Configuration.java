/*
 * Immutable snapshot of a Builder's duration and two animation resource ids. The constructor
 * copies each field, so later changes to the Builder do not affect it. DEFAULT holds a duration of
 * 3000 and ids of 0.
 */
package com.hi.locker.notifier.HighApi;

public final class Configuration {

	public static final Configuration DEFAULT = new Builder().setDuration(3000).build();

	/**
	 * Duration in milliseconds.
	 */
	final int durationMillis;

	/**
	 * Resource id of in animation
	 */
	final int inAnimationResId;

	/**
	 * Resource id of out animation
	 */
	final int outAnimationResId;

	Configuration(Builder builder) {
		durationMillis = builder.durationMillis;
		inAnimationResId = builder.inAnimationResId;
		outAnimationResId = builder.outAnimationResId;
	}

	@Override
	public final String toString() {
		return "Configuration{" + "durationInMilliseconds=" + durationMillis + ", inAnimationResId=" + inAnimationResId + ", outAnimationResId=" + outAnimationResId + '}';
	}
}
