/*
 * One row of the app picker: a launcher component with its label and icon, filled by LoadAppsTask.
 */
package com.hi.locker.notifier;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

public final class AppInfo {
    public ComponentName component;
    public String label;
    public Drawable icon;

}
