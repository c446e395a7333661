/*
 * Describes one shortcut target and turns it into an icon; the target is either an installed app
 * activity or one of the fixed targets named LOCK, SEARCH, CAMERA and NULL in packageName. Entries
 * sort by label and are Serializable, so a chosen one can travel in an Intent extra. App icons are
 * redrawn at a size taken from the built-in unlock icon and a scale resource.
 */
package com.hi.locker.setting.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.hi.locker.R;

import java.io.Serializable;

public final class AppEntry implements Serializable, Comparable {

    public String activityName;
    public String label;
    public String packageName;
    /**
     * Kind of target: elsewhere 0 is NULL, 1 LOCK, 2 SEARCH, 3 CAMERA and 4 an installed app
     * activity.
     */
    public int type;
    /**
     * Shared by all entries and overwritten from the shortcut_icon_scale resource on every
     * scaleIcon call, so the 0.7 start value is not the one scaling uses.
     */
    private static float iconScale = 0.7F;

    /**
     * Orders by label with String.compareTo, which is case-sensitive, so uppercase labels sort
     * before lowercase ones; the argument must be an AppEntry.
     */
    @Override
    public final int compareTo(Object o) {
        AppEntry app = (AppEntry) o;
        return label.compareTo(app.label);
    }

    public AppEntry(int type, String packageName, String actName, String label) {
        this.type = type;
        this.packageName = packageName;
        this.activityName = actName;
        this.label = label;
    }

    /**
     * Returns null when context is null or when a lookup throws, for example when the package is
     * no longer installed; only app icons are rescaled, while the fixed targets use their
     * drawables as they are.
     */
    public final Drawable loadIcon(Context context) {
        Drawable icon = null;
        if (context != null) {

            try {

                if (packageName.equals("LOCK")) {
                    icon = context.getResources().getDrawable(R.drawable.ic_lockscreen_unlock);
                } else if (packageName.equals("SEARCH")) {
                    icon = context.getResources().getDrawable(R.drawable.ic_action_assist_generic);

                } else if (packageName.equals("CAMERA")) {
                    icon = context.getResources().getDrawable(R.drawable.ic_lockscreen_camera);
                } else if (packageName.equals("NULL")) {
                    icon = context.getResources().getDrawable(R.drawable.shortcut_config_icon_null);

                } else {
                    icon = context.getPackageManager().getApplicationIcon(packageName);
                    icon = scaleIcon(context, icon);
                }
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        return icon;
    }

    // Scales an app icon to a fraction of the built-in unlock icon's size.
    private static Drawable scaleIcon(Context context, Drawable icon) {
        try {
            Drawable size = context.getResources().getDrawable(R.drawable.ic_lockscreen_unlock_normal);
            int width = size.getIntrinsicWidth();
            int height = size.getIntrinsicHeight();
            // The integer resource is read as a percentage, so a value of 70 gives 0.7.
            iconScale = (float) context.getResources().getInteger(R.integer.shortcut_icon_scale) / 100F;
            float w = width * iconScale;
            float h = iconScale * height;
            int iWidth = icon.getIntrinsicWidth();
            int iHeight = icon.getIntrinsicHeight();
            int bWidth = icon.getIntrinsicWidth();
            int bHeight = icon.getIntrinsicHeight();
            Bitmap.Config config = icon.getOpacity() == PixelFormat.OPAQUE ? Bitmap.Config.RGB_565
                    : Bitmap.Config.ARGB_8888;
            // Draws the icon into a bitmap at its intrinsic size before scaling; each width and
            // height pair read above holds the same values.
            Bitmap bit = Bitmap.createBitmap(bWidth, bHeight, config);
            Canvas canvas = new Canvas(bit);
            icon.setBounds(0, 0, bWidth, bHeight);
            icon.draw(canvas);
            Matrix matrix = new Matrix();
            // Example: with a 100 px reference width, scale 0.7 and a 48 px icon, w is 70 and
            // scale_x is 70/48, about 1.46, so the result is 70 px wide whatever the source size.
            float scale_x = w / (float) iWidth;
            float scale_y = h / (float) iHeight;
            matrix.postScale(scale_x, scale_y);
            bit = Bitmap.createBitmap(bit, 0, 0, iWidth, iHeight, matrix, true);
            icon = new BitmapDrawable(bit);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return icon;
    }
}
