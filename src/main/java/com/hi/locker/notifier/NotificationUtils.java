/*
 * Helpers for the notification code. They build the label shown for a notification from a chosen
 * label type, turn a Drawable into a Bitmap, write a Bitmap to a PNG file, and pull the text
 * strings out of a notification's RemoteViews by reflection. The PackageManager and the label
 * array stay in static fields between calls.
 */
package com.hi.locker.notifier;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.RemoteViews;

import com.hi.locker.notifier.HighApi.NotificationsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

public final class NotificationUtils {
	static PackageManager pm;
	static String[] labels;
	/**
	 * type is matched against labels. Example with id 7 and app label Mail: labels[0] gives Mail,
	 * labels[1] gives Mail (7), labels[2] keeps the given label, and labels[3] appends " (7)" to
	 * it. An unmatched type, an unknown package or a labels array too short for the match returns
	 * label unchanged.
	 */
	public static String getAppLabel(Context context,int id, String pkg,String label,String type) {
		labels = NotificationListenerAcc.entryValues;
		if(labels==null)
        	labels= NotificationsListener.labels;
		// The PackageManager from the first context is cached for all later calls.
		if (null == pm)
			pm = context.getPackageManager();
		try {
			if (type.equals(labels[0])) {
				// 程序名称
				try {
					ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
					label = pm.getApplicationLabel(info).toString();
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			} else if (type.equals(labels[1])) {
				try {
					ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
					label = pm.getApplicationLabel(info).toString() + " (" + Integer.toString(id) + ")";
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			} else if (type.equals(labels[2])) {
				// the given label is kept as is
			} else if (type.equals(labels[3])) {
				try {
					label += " " + "(" + Integer.toString(id) + ")";
				} catch (Exception e) {
					try {
						ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
						label = pm.getApplicationLabel(info).toString() + " (" + Integer.toString(id) + ")";
					} catch (NameNotFoundException e1) {
						e1.printStackTrace();
					}
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
		}

		return label;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;

		// A BitmapDrawable hands back its existing bitmap without any drawing.
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();

		} else {
			// Other drawables are drawn onto a new ARGB_8888 bitmap of their intrinsic size; if
			// setting those bounds fails, a 1×1 area is drawn instead.
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			try {
				drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			} catch (Exception e) {
				drawable.setBounds(0, 0, 1, 1);
			}
			drawable.draw(canvas);
		}

		return bitmap;
	}

	public static boolean saveBitmap(Bitmap bitmap, String path) {
		try {
		    FileOutputStream fOut = new FileOutputStream(path);
		    // PNG is lossless, so the quality value 90 does not change the output.
		    bitmap.compress(Bitmap.CompressFormat.PNG, 90, fOut);
		    fOut.close();
		    File file = new File(path);
		    // make the file readable for all users
		    file.setReadable(true, false);
		    return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception prints its trace and gives false.
			return false;
		}		
	}

	/**
	 * Scans the private mActions list of the notification's content view. For each action whose
	 * fields hold type 9 or 10 and a non-null value, value.toString() is added once, in action
	 * order: values Alice, Hi, Alice give [Alice, Hi]. Any exception ends the scan and returns
	 * what was collected so far.
	 */
	@SuppressLint("UseSparseArrays")
	public static ArrayList extractRemoteTexts(Notification notification) {
		ArrayList texts = new ArrayList();
		RemoteViews views = notification.contentView;
		try {
			// A notification without a content view throws here and gives an empty list.
			Class viewsClass = views.getClass();
			Field[] outerFields = viewsClass.getDeclaredFields();
			for (int i = 0; i < outerFields.length; i++) {
				if (!outerFields[i].getName().equals("mActions"))
					continue;
				outerFields[i].setAccessible(true);
				ArrayList actions = (ArrayList) outerFields[i].get(views);
				Iterator iter = actions.iterator();
				while (iter.hasNext()) {
					Object action = iter.next();
					// getDeclaredFields lists only fields declared on the action's own class, not
					// inherited ones.
					Field[] innerFields = action.getClass().getDeclaredFields();
					Object value = null;
					Integer type = null;
					Integer viewId = null;
					for (Field field : innerFields) {
						field.setAccessible(true);
						if (field.getName().equals("value")) {
							value = field.get(action);
						} else if (field.getName().equals("type")) {
							type = field.getInt(action);
						} else if (field.getName().equals("viewId")) {
							viewId = field.getInt(action);
						}
					}
					if (type != null && (type == 9 || type == 10)) {
						if (value != null && !texts.contains(value.toString())) {
							texts.add(value.toString());
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return texts;
	}
}
