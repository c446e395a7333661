/*
 * Renders the app's first screen on Robolectric's simulated device instead of asserting anything.
 * It resolves the launcher activity through the package manager and runs it through its start-up
 * lifecycle. If the activity is a preference list, it prints each row's title and summary. Last,
 * it draws the window's decor view into a bitmap and saves that as a PNG.
 */
package com.hi.locker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * The app's start on Robolectric's phone: opens the activity the manifest names as launcher, prints
 * the titles and summaries on its screen and writes a picture of it to target/app-start.png.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        // Only the first match is used; asSubclass throws ClassCastException if the named class is
        // not an Activity.
        Class<? extends Activity> type = Class.forName(found.get(0).activityInfo.name)
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
        System.out.println("Started " + type.getName() + ": " + activity.getTitle());
        if (activity instanceof PreferenceActivity) {
            // The list's adapter holds the screen's preferences in display order, so each row is
            // cast back to a Preference.
            ListAdapter adapter = ((PreferenceActivity) activity).getListView().getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                Preference preference = (Preference) adapter.getItem(i);
                CharSequence summary = preference.getSummary();
                // A row without a summary prints its title alone.
                System.out.println("  " + preference.getTitle() + (summary == null ? "" : " - " + summary));
            }
        }
        View root = activity.getWindow().getDecorView();
        // After setup the decor view already has its laid-out size; NATIVE graphics mode makes
        // draw put real pixels into this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder must exist;
        // try-with-resources closes the stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/app-start.png");
    }
}
