/*
 * Converts unlock patterns between lists of PatternCell grid cells and a compact string. It also
 * exposes static lock flags and a last-unlock time that is only reported while it is still
 * current.
 */
package com.hi.locker.setting.config;

import android.content.Context;
import android.os.SystemClock;

import com.hi.locker.ui.PatternCell;

import java.util.ArrayList;
import java.util.List;

public final class LockState {

    public LockState(Context context) {
        this.context = context;
    }

    private Context context;
    private static boolean checked = false;
    private static boolean paused;
    private static boolean enabled;
    private static long lastUnlockTime;

    // Each byte encodes one cell of the 3x3 grid as row * 3 + column.
    public static List toSymbols(String text) {
        List list = new ArrayList();
        // Each byte must be a cell index from 0 to 8, not a digit character; getBytes uses the
        // platform charset.
        byte[] pwd = text.getBytes();
        for (int i = 0; i < pwd.length; i++) {
            byte num = pwd[i];
            // Example: byte 5 becomes row 1, column 2.
            PatternCell symbol = PatternCell.of(num / 3, num % 3);
            list.add(symbol);
        }

        return list;
    }

    public static String toText(List symbols) {
        if (symbols != null) {
            int len = symbols.size();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                PatternCell sym = (PatternCell) symbols.get(i);
                // Inverse of toSymbols: row 2, column 1 is stored as the byte 7.
                int x = sym.getRow() * 3;
                int y = sym.getColumn() + x;

                bytes[i] = (byte) y;
            }

            return new String(bytes);
        }

        // A null list encodes as an empty string.
        return "";
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isPaused() {
        return paused;
    }

    // The stored time only counts while it lies within the next 30 seconds.
    public static long getLastUnlockTime() {

        long time = lastUnlockTime;
        long now = SystemClock.elapsedRealtime();
        // Example: with now at 1000000 ms, a stored time of 1010000 is returned, while 990000 or
        // 1040000 give 0.
        if (time >= now && time <= now + 30000L) {
            return time;
        }

        return 0L;
    }
}
