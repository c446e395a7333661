/*
 * Stores lock screen shortcut choices in a private shared preferences file. A count setting
 * chooses how many shortcuts are shown, and each count from 3 to 6 has its own slot holding a
 * serialized list of AppEntry targets. Callers read the count, then load or save the list for that
 * count. Writes are committed synchronously.
 */
package com.hi.locker.setting.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hi.locker.util.AppInitializer;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutConfigStore {

    /**
     * Created by the first getInstance call and kept for the process, holding the Context passed
     * on that first call.
     */
    private static ShortcutConfigStore instance;
    private SharedPreferences prefs;
    private Context context;

    public static ShortcutConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ShortcutConfigStore(context);
        }

        return instance;
    }

    private ShortcutConfigStore(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("shortcut_config",
                Context.MODE_PRIVATE);
    }

    public final boolean setShortcutCount(int size) {

        return prefs.edit().putInt("key_shortcut_numbers", size).commit();
    }

    public final int getShortcutCount() {

        // With nothing stored, or after clearAll, the count is 3.
        return prefs.getInt("key_shortcut_numbers", 3);
    }

    // Entries are stored as "package:activity:label;" records.
    public final List loadShortcuts(int size) {
        String key = slotKey(size);
        // A slot that was never saved yields an empty list.
        String target = prefs.getString(key, null);
        List list = new ArrayList();
        if (target != null) {

            // Example: "LOCK:LOCK:Unlock;com.a:com.a.Main:Mail;" gives a LOCK entry of type 1 and
            // an app entry of type 4; empty pieces, such as after the last ';', are skipped.
            String[] items = target.split(";");
            for (int i = 0, total = items.length; i < total; i++) {
                if (items[i] != null && !items[i].equals("")) {

                    // The limit of 3 keeps any ':' inside the label, but package and activity
                    // names cannot contain ':'.
                    String[] args = items[i].split(":", 3);
                    int type = 4;
                    // Records with fewer than three fields are dropped.
                    if (args.length == 3) {
                        // A fixed target is recognised only when package and activity are the same
                        // name; any other record is an app with type 4.
                        if (args[0].equals(args[1])) {
                            if (TextUtils.equals(args[0], "CAMERA")) {
                                type = 3;
                            }
                            if (TextUtils.equals(args[0], "LOCK")) {
                                type = 1;
                            }
                            if (TextUtils.equals(args[0], "NULL")) {
                                type = 0;
                            }

                            if (TextUtils.equals(args[0], "SEARCH")) {
                                type = 2;
                            }
                        }
                        AppEntry item = new AppEntry(type, args[0], args[1], args[2]);
                        list.add(item);
                    }
                }
            }

            return list;
        }

        return list;
    }

    /**
     * Each entry is written as "package:activity:label;", the form loadShortcuts reads back; a
     * label containing ';' would split its record on load.
     */
    public final void saveShortcuts(int size, List appEntries) {

        StringBuilder builder = new StringBuilder();
        for (int i = 0, total = appEntries.size(); i < total; i++) {

            AppEntry en = (AppEntry) appEntries.get(i);
            builder.append(en.packageName).append(":");
            builder.append(en.activityName).append(":");
            builder.append(en.label);
            builder.append(";");
        }

        String value = builder.toString();
        // An empty list writes nothing and sends no change notice, so the slot keeps its previous
        // value.
        if (!value.equals("")) {
            String key = slotKey(size);
            prefs.edit().putString(key, value).commit();
            // Called only after the commit has finished, so readers see the new value.
            AppInitializer.notifyConfigChanged();
        }
    }

    /**
     * Counts 3 to 6 map to their own keys; any other count falls back to the key for 3.
     */
    private static String slotKey(int size) {
        String key = "shortcut_config_3";
        switch (size) {
            case 4:
                key = "shortcut_config_4";
                break;
            case 5:
                key = "shortcut_config_5";
                break;
            case 6:
                key = "shortcut_config_6";
                break;
            case 3:
                key = "shortcut_config_3";
                break;
        }

        return key;
    }

    public final void clearAll() {
        // Removes all four slots and the count, so later loads return empty lists and the count
        // returns to 3.
        prefs.edit().remove("shortcut_config_3").remove("shortcut_config_4")
                .remove("shortcut_config_5").remove("shortcut_config_6")
                .remove("key_shortcut_numbers").commit();
    }
}
