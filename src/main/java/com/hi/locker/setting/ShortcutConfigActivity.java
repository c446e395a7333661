/*
 * Screen for choosing how many lock screen shortcuts appear and which ones. A spinner of counts
 * from shortcut_config_num, whose first item stands for 3, drives the static shortcutCount, and a
 * ShortcutConfigView holds the shortcuts. The done and cancel buttons get their own listeners.
 * Results for request code 2013 go to the view to replace a shortcut.
 */
package com.hi.locker.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import com.hi.locker.R;
import com.hi.locker.setting.config.ShortcutConfigStore;
import com.hi.locker.ui.ShortcutConfigView;

public class ShortcutConfigActivity extends Activity {
    private Spinner spinner;
    ShortcutConfigView configView;
    /**
     * Public and static, so every instance shares it; it starts at 3 and is reloaded from
     * ShortcutConfigStore on each create.
     */
    public static int shortcutCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortcut_config_activity);
        shortcutCount = ShortcutConfigStore.getInstance(this).getShortcutCount();
        spinner = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this, R.array.shortcut_config_num, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // The spinner position is the count minus 3; for example, a stored count of 4 selects item
        // 1. The array therefore has to begin at a count of 3.
        spinner.setSelection(shortcutCount - 3, true);
        spinner.setOnItemSelectedListener(new ShortcutItemSelectedListener(this));

        configView = (ShortcutConfigView) findViewById(R.id.config_view);

        // Makes the layout's done/cancel button row visible on this screen.
        findViewById(R.id.button_layout).setVisibility(View.VISIBLE);

        ((Button) findViewById(R.id.done)).setOnClickListener(
                new ShortcutSaveClickListener(this));

        ((Button) findViewById(R.id.cancel)).setOnClickListener(
                new ShortcutCloseClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Public, void and taking a View, which is the signature Android needs for an XML onClick
     * handler; it closes the screen.
     */
    public void Back(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 2013 is passed on, and only after configView
        // has been found.
        if (requestCode == 2013
                && resultCode == RESULT_OK && configView != null) {
            configView.replaceShortcut(data);
        }
    }

    /**
     * Adds no new-task flag, so the context should be an Activity; a non-Activity context would
     * need FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ShortcutConfigActivity.class);
        context.startActivity(intent);
    }

}
