package com.hi.locker.util;

/**
 * Hooks the lock screens, the service and the settings call when they start or change the
 * shortcut slots. Nothing in the app needs setting up at those points, so they do nothing; they
 * stay cheap and never throw, as they run before onCreate and inside touch loops.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init() {
    }

    public static void notifyConfigChanged() {
    }
}
