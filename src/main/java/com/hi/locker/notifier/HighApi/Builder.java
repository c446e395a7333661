package com.hi.locker.notifier.HighApi;

/**
 * Defaults are 3000 ms and animation ids of 0; only the duration can be set here.
 */
public final class Builder {

	int durationMillis = 3000;
	int inAnimationResId = 0;
	int outAnimationResId = 0;

	/**
	 * Sets the duration in milliseconds.
	 *
	 * @param durationMillis the duration in milliseconds
	 * @return Builder with {@code durationMillis} set
	 */
	public final Builder setDuration(final int durationMillis) {
		this.durationMillis = durationMillis;
		return this;
	}

	/**
	 * Helper method to construct the {@link Configuration}.
	 *
	 * @return A new {@link Configuration} from this {@link Builder}
	 */
	public final Configuration build() {
		// Each call returns a new configuration, so one builder can produce several.
		return new Configuration(this);
	}
}
