/*
 * Makes one tap on a row of the icon list dialog select that row and close the dialog.
 */
package com.hi.locker.setting;

import android.content.DialogInterface;

final class IconListDialogClickListener implements
		DialogInterface.OnClickListener {

	final IconListPreference preference;

	IconListDialogClickListener(IconListPreference preference) {
		this.preference = preference;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Records the tapped index, then reuses the preference's onClick with BUTTON_POSITIVE so a
		// tap counts as confirming.
		preference.clickedIndex = which;
		preference.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		dialog.dismiss();
	}
}
