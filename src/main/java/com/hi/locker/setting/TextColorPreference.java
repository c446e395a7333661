package com.hi.locker.setting;

import android.content.Context;
import android.graphics.Color;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * The lock screen text colour: a list of colours whose values ("#AARRGGBB") are stored as an int,
 * as the lock screens read it. The change listener is asked before anything is stored.
 */
public class TextColorPreference extends ListPreference {

    public TextColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean persistString(String value) {
        return persistInt(Color.parseColor(value));
    }

    @Override
    protected String getPersistedString(String defaultReturnValue) {
        if (!shouldPersist()) {
            return defaultReturnValue;
        }
        return String.format("#%08X", getPersistedInt(Color.WHITE));
    }
}
