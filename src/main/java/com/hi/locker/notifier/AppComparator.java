/*
 * Orders AppInfo entries for the app chooser list. Apps whose package is found in the activity's
 * selectedPackages come before the rest; inside each group, entries sort by the locale Collator on
 * trimmed labels, with the ComponentName as the final tie-break. LoadAppsTask passes itself in so
 * the comparator can reach the activity.
 */
package com.hi.locker.notifier;

import java.text.Collator;
import java.util.Comparator;

final class AppComparator implements Comparator {

    AppComparator(final LoadAppsTask task) {
        this.task = task;
    }

    @Override
    public final int compare(final Object object, final Object object2) {
        final AppInfo appInfo = (AppInfo) object;
        final AppInfo appInfo2 = (AppInfo) object2;
        int compareRet = 1;
        // If either entry is null, the pair counts as equal.
        if ((appInfo == null) || (appInfo2 == null)) {
            return 0;
        }

        final Collator collator = Collator.getInstance();
        boolean lockApp1 = false;
        boolean lockApp2 = false;
        if ((task.activity.selectedPackages != null) && (!task.activity.selectedPackages.isEmpty())) {
            if (task.activity.selectedPackages.indexOf(appInfo.component.getPackageName()) >= 0) {
                lockApp1 = true;
            }
            if (task.activity.selectedPackages.indexOf(appInfo2.component.getPackageName()) >= 0) {
                lockApp2 = true;
            }
        }

        // Example: Mail is selected and Alarm is not, so the result is -1 and Mail sorts first,
        // although "Alarm" collates earlier.
        if (lockApp1 && !lockApp2) {
            compareRet = -1;
        } else {
            if (lockApp2 && !lockApp1) {
                return 1;
            }
            compareRet = collator.compare(appInfo.label.trim(), appInfo2.label.trim());
            if (compareRet == 0) {
                compareRet = appInfo.component.compareTo(appInfo2.component);
            }
        }

        return compareRet;
    }

    final LoadAppsTask task;
}
