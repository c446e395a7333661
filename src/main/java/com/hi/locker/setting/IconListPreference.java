/*
 * Reads the titles, values, icons and badge tags once, in the constructor. onSetInitialValue then
 * loads the stored or default value and maps it to selectedIndex. Each dialog is built with a
 * fresh IconListAdapter and IconListDialogClickListener. When it closes, the row in clickedIndex
 * is offered to the change listener and, if accepted, stored through setSelectedIndex. Across
 * recreation only the value string is saved, and selectedIndex is recomputed from it.
 */
package com.hi.locker.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;

/**
 * A list preference whose dialog rows (IconListAdapter) may show an icon and a premium badge.
 * Titles and values come from android:entries and android:entryValues; the icons, the badge tags
 * ("isPrime"), showPrime and useSummaryLayout from attributes in the namespace {@link #NAMESPACE}.
 * Tapping a row asks the change listener and, if it agrees, stores the row's value.
 */
public class IconListPreference extends DialogPreference {
    /**
     * Namespace URI under which the constructor looks up icons, primeTags, showPrime and
     * useSummaryLayout.
     */
    static final String NAMESPACE = "http://hi.locker/iconlist";

    CharSequence[] entryTitles;
    CharSequence[] entryValues;
    Drawable[] icons;
    CharSequence[] primeTags;
    boolean showPrime;
    boolean useSummaryLayout;
    /**
     * selectedIndex is -1 when the value matches no entry value, and clickedIndex is -1 while no
     * row has been picked in the current dialog.
     */
    int selectedIndex = -1;
    int clickedIndex = -1;
    private String value;

    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute array is read by position: index 0 holds entries and index 1 holds
        // entryValues. Either is null when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[] { android.R.attr.entries, android.R.attr.entryValues });
        entryTitles = a.getTextArray(0);
        entryValues = a.getTextArray(1);
        a.recycle();
        // A result of 0 means the attribute is missing, so icons stays null.
        int iconsId = attrs.getAttributeResourceValue(NAMESPACE, "icons", 0);
        if (iconsId != 0) {
            TypedArray iconArray = context.getResources().obtainTypedArray(iconsId);
            icons = new Drawable[iconArray.length()];
            for (int i = 0; i < icons.length; i++) {
                icons[i] = iconArray.getDrawable(i);
            }
            iconArray.recycle();
        }
        // The tags are handled the same way: without the attribute, primeTags stays null.
        int tagsId = attrs.getAttributeResourceValue(NAMESPACE, "primeTags", 0);
        if (tagsId != 0) {
            primeTags = context.getResources().getTextArray(tagsId);
        }
        showPrime = attrs.getAttributeBooleanValue(NAMESPACE, "showPrime", false);
        useSummaryLayout = attrs.getAttributeBooleanValue(NAMESPACE, "useSummaryLayout", false);
    }

    /**
     * This is null until an initial value has been set or restored.
     */
    public String getSelectedValue() {
        return value;
    }

    /** Selects and stores the value at the index, without asking the change listener. */
    public void setSelectedIndex(int index) {
        // The index must lie within entryValues. The value is persisted directly, with no call to
        // callChangeListener.
        selectedIndex = index;
        value = entryValues[index].toString();
        persistString(value);
    }

    /**
     * Linear search that returns the first match. A null v, or null entryValues, gives -1; for
     * example, "2" in {"1","2"} gives 1.
     */
    private int indexOf(String v) {
        for (int i = 0; entryValues != null && i < entryValues.length; i++) {
            if (entryValues[i].toString().equals(v)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        // The pick is reset for each dialog, so a row chosen in an earlier dialog is never applied
        // again.
        clickedIndex = -1;
        builder.setAdapter(new IconListAdapter(this), new IconListDialogClickListener(this));
        // Passing null text leaves out the positive button.
        builder.setPositiveButton(null, null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Three things must all hold: a positive close, a picked row, and a values array.
        if (positiveResult && clickedIndex >= 0 && entryValues != null) {
            // If the listener returns false, nothing changes, neither the value nor selectedIndex.
            if (callChangeListener(entryValues[clickedIndex].toString())) {
                setSelectedIndex(clickedIndex);
            }
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // The default value is read as a string from android:defaultValue.
        return a.getString(index);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the current value is the fallback; on first use that is null. Otherwise
        // the default is taken and persisted right away.
        value = restoreValue ? getPersistedString(value) : (String) defaultValue;
        if (!restoreValue) {
            persistString(value);
        }
        selectedIndex = indexOf(value);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.value = value;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A state that is not this class's SavedState goes to the superclass unchanged.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        value = saved.value;
        // selectedIndex is derived again from the value, not saved.
        selectedIndex = indexOf(value);
    }

    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new IconListSavedStateCreator();
        String value;

        /**
         * Reads in the same order writeToParcel writes: first the super state, then the value.
         */
        SavedState(Parcel source) {
            super(source);
            value = source.readString();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(value);
        }
    }
}
