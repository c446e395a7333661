/*
 * Exposes the notifications table through a content provider. A URI matches either the whole
 * collection (code 10) or one row by numeric id (code 20), and each operation forwards to a
 * NotificationStore opened in onCreate. For single-row URIs the id becomes an "_id=?" condition,
 * combined with any caller selection, and its value goes first in the argument list. Inserts
 * notify observers of the request URI, and deletes and updates notify them only when they change
 * at least one row.
 */
package com.hi.locker.notifier.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

public class NotificationProvider extends ContentProvider {
	/**
	 * Maps the collection path to 10 and "notifications/" plus a number to 20; anything else
	 * matches NO_MATCH and hits the throwing default branches.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	public final static Uri contentUri = Uri.parse("content://com.hi.locker.notifier.provider.notifier/notifications");
	private NotificationStore store;

	static {
		uriMatcher.addURI("com.hi.locker.notifier.provider.notifier", "notifications", 10);
		uriMatcher.addURI("com.hi.locker.notifier.provider.notifier", "notifications/#", 20);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int countDeleted;
		switch (uriMatcher.match(uri)) {
		// A null selection reaches SQLiteDatabase.delete as a null where-clause, which removes
		// every row.
		case 10:
			// delete all notifications matching the selection
			countDeleted = this.store.deleteNotifications(selection, selectionArgs);
			break;
		case 20:
			// The id is the last path segment, so .../notifications/42 gives "42". With selection
			// "notif_count>0" and args {"x"}, the filter becomes "_id=? and (notif_count>0)" with
			// args {"42","x"}.
			String singleId = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				// delete a single notification by id
				countDeleted = this.store.deleteById(singleId);
			} else {
				// delete one notification with the given id and matching the
				// selection
				countDeleted = this.store.deleteNotifications("_id=? and (" + selection + ")", prependArg(singleId, selectionArgs));
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		// A delete that matched nothing is silent, so observers only hear about real removals.
		if (countDeleted > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return countDeleted;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Only the collection URI accepts inserts; a single-row URI falls to the default and
		// throws.
		switch (uriMatcher.match(uri)) {
		case 10:
			// If the store reports -1, the returned URI ends in /-1, and observers are still
			// notified.
			long newRowId = this.store.insert(values);
			getContext().getContentResolver().notifyChange(uri, null);
			// The returned Uri is the single-row form, the new row's id appended.
			return ContentUris.withAppendedId(contentUri, newRowId);
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
	}

	@Override
	public boolean onCreate() {
		this.store = new NotificationStore(getContext());
		// Every other method reads this.store, so the database must be open before any request is
		// served.
		this.store.open();
		return this.store != null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The single-row form adds its id to the selection, as delete and update do.
		if (uriMatcher.match(uri) == 20) {
			selection = TextUtils.isEmpty(selection) ? "_id=?" : "_id=? and (" + selection + ")";
			selectionArgs = prependArg(uri.getLastPathSegment(), selectionArgs);
		}
		return this.store.query(selection, selectionArgs, sortOrder);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int result;
		switch (uriMatcher.match(uri)) {
		case 10:
			// update all notifications matching the selection
			result = this.store.update(values, selection, selectionArgs);
			break;
		case 20:
			String id = uri.getLastPathSegment();
			if (TextUtils.isEmpty(selection)) {
				// No caller arguments exist in this branch, so only the id is bound.
				result = this.store.update(values, "_id=?", new String[] { id });
			} else {
				result = this.store.update(values, "_id=? and (" + selection + ")", prependArg(id, selectionArgs));
			}
			break;
		default:
			throw new IllegalArgumentException("Unknown URI: " + uri);
		}
		if (result > 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return result;
	}

	/**
	 * Returns a new array with first at index 0 followed by rest. For example, ("7", {"a","b"})
	 * gives {"7","a","b"}, and a null or empty rest gives {"7"}.
	 */
	private static String[] prependArg(String first, String[] rest) {
		int restLength = rest == null ? 0 : rest.length;
		String[] args = new String[restLength + 1];
		args[0] = first;
		if (restLength > 0) {
			System.arraycopy(rest, 0, args, 1, restLength);
		}
		return args;
	}
}
