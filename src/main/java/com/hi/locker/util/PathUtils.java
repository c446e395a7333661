package com.hi.locker.util;

import android.os.Environment;

import com.hi.locker.LockApplication;

import java.io.File;

/**
 * Folders of the own wallpaper picture temp.png. The crop app writes it into getBaseDir(), on
 * shared storage where another app may write; the lock screens look in the app's files folder
 * first and then there.
 */
public final class PathUtils {
    private PathUtils() {
    }

    public static String getBaseDir() {
        return getFallbackDir();
    }

    public static String getPrimaryDir() {
        return LockApplication.appContext.getFilesDir().getPath();
    }

    public static String getFallbackDir() {
        return new File(Environment.getExternalStorageDirectory(), "com.hi.locker").getPath();
    }
}
