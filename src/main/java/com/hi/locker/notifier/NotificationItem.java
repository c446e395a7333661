/*
 * Plain holder for one stored notification row as shown in the list.
 */
package com.hi.locker.notifier;

public final class NotificationItem {
    public int id;
    public String iconPath;
    public String title;
    public String text;
    public String packageName;
    public String time;
}
