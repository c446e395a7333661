/*
 * Wraps the writable SQLite database for the notifications table. open must be called once before
 * any other method, because each of them uses the db field it sets. Every query returns the eight
 * columns in projection order.
 */
package com.hi.locker.notifier.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class NotificationStore 
{
	/**
	 * insert reads column index 0 as _id, so _id must stay first in this array.
	 */
	public final static String[] projection = { "_id", "package_name", "notif_id", "notif_title", "notif_text", "notif_count", "notif_img_file_name", "notif_time"};
	private SQLiteDatabase db;
	private NotificationDbHelper dbHelper;
	
	public NotificationStore(Context context){
		this.dbHelper = new NotificationDbHelper(context);
	}
	
	public final void open(){
		this.db = this.dbHelper.getWritableDatabase();
	}
	
	public final long insert(ContentValues values){
		long newRowId = this.db.insert("notifications", null, values);
		// -1 is SQLiteDatabase.insert's failure result, so the read-back query is skipped and -1
		// is returned.
		if (newRowId != -1) {
			// Returns the _id of the new row as read back; -1 is returned if the insert failed or
			// the row reads back empty.
			Cursor cursor = this.db.query("notifications", projection, "_id = ? ", new String[]{Long.toString(newRowId)}, null, null, null);
			try {
				// The lookup by primary key yields at most one row, so moveToLast lands on it. The
				// finally block closes the cursor on both the return and the fall-through path.
				if (cursor.moveToLast()) {
					return cursor.getLong(0);
				}
			} finally {
				cursor.close();
			}
			newRowId = -1;
		}
		
		return newRowId;
	}
	
	public final int deleteNotifications(String selection, String[] selectionArgs){
		return this.db.delete("notifications", selection, selectionArgs);
	}
	
	public final int deleteById(String id){
		return this.db.delete("notifications", "_id =? ", new String[]{id});
	}
	
	public final int update(ContentValues values, String selection, String[] selectionArgs){
		return this.db.update("notifications", values, selection, selectionArgs);
	}
	
	public final Cursor query(String selection, String[] selectionArgs, String sortOrder){
		return this.db.query("notifications", projection, selection, selectionArgs, null, null, sortOrder);
	}
	
	
	
}
