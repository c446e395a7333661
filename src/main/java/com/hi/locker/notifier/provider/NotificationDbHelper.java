/*
 * Opens the notification database at schema version 5 and creates one notifications table whose
 * columns match NotificationStore's projection.
 */
package com.hi.locker.notifier.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class NotificationDbHelper extends SQLiteOpenHelper {
	public NotificationDbHelper(Context context) {
		// Raising this version number makes onUpgrade run, which drops the table and recreates it
		// empty, so every stored row is lost.
		super(context,"L_Locker_Notification",null,5);
	}
	
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE notifications(_id integer primary key autoincrement, package_name text not null, notif_id integer, notif_title text, notif_text text, notif_count integer, notif_img_file_name text, notif_time text ); ");
	}


	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS notifications");
		onCreate(db);
	}
}
