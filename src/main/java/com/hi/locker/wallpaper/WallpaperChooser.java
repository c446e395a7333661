/*
 * Fills a vertical list with the four built-in pictures, one image view per drawable, each a third
 * of the screen tall. Each view carries its drawable id as its tag. onClick turns that id back
 * into a resource entry name before saving it, so only the name is kept, not the id.
 */
package com.hi.locker.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hi.locker.R;

/**
 * Lists the built-in wallpapers. A tap stores the picked drawable's name in wallpaper_perfs
 * (action 1), where the lock screens look it up by name, and finishes.
 */
public class WallpaperChooser extends Activity implements View.OnClickListener {
    private static final int[] WALLPAPERS = {R.drawable.wallpaper_01, R.drawable.wallpaper_02,
            R.drawable.wallpaper_03, R.drawable.wallpaper_04};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_chooser);
        LinearLayout list = (LinearLayout) findViewById(R.id.wallpaper_list);
        // A third of the display height, so about three rows show at once; a screen 1920 px tall
        // gives rows of 640 px.
        int height = getResources().getDisplayMetrics().heightPixels / 3;
        for (int id : WALLPAPERS) {
            ImageView image = new ImageView(this);
            image.setImageResource(id);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The drawable id rides on the view so the single shared click handler knows which
            // picture was tapped.
            image.setTag(id);
            image.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            // The gap between rows is 8 px, not scaled by density.
            params.bottomMargin = 8;
            list.addView(image, params);
        }
    }

    @Override
    public void onClick(View v) {
        // commit() writes before finish() runs, so a reader in another process sees the new name
        // as soon as this screen closes.
        getSharedPreferences("wallpaper_perfs", Context.MODE_MULTI_PROCESS).edit()
                .putInt("key_wallpaper_action", 1)
                .putString("key_wallpaper_imagename", getResources().getResourceEntryName((Integer) v.getTag()))
                .commit();
        setResult(RESULT_OK);
        finish();
    }
}
