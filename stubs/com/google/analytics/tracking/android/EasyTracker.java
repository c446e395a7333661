package com.google.analytics.tracking.android;

/**
 * Stand-in for Google Analytics v2's EasyTracker, which no package registry serves here. It hands
 * out one Tracker that sends nothing.
 */
public final class EasyTracker {

    private static final Tracker TRACKER = new Tracker();

    private EasyTracker() {
    }

    public static Tracker getTracker() {
        return TRACKER;
    }
}
