/*
 * Connects the check-all menu item to ChoseAppsActivity.setAllSelected.
 */
package com.hi.locker.notifier;

import android.view.MenuItem;

final class CheckAllMenuListener implements MenuItem.OnMenuItemClickListener {
    final ChoseAppsActivity activity;

    CheckAllMenuListener(final ChoseAppsActivity activity) {
        this.activity = activity;
    }

    public final boolean onMenuItemClick(final MenuItem menuItem) {
        activity.setAllSelected(activity.allChecked);
        // Returning false leaves the click unconsumed, so the menu's normal handling still runs.
        return false;
    }
}
