package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry analytics SDK, which no package registry serves here. It has just the
 * calls the app makes and sends nothing anywhere.
 */
public final class FlurryAgent {

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
    }

    public static void logEvent(String eventId) {
    }

    public static void onEndSession(Context context) {
    }
}
