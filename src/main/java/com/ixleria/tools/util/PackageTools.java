/*
 * Queries the PackageManager about whether a package or a specific activity is installed, and
 * about an app's display label. A NameNotFoundException becomes false or null.
 */
package com.ixleria.tools.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class PackageTools {
	public static boolean isAppInstalled(Context context, String packagename) {
		// Null or empty names return false without querying.
		if (packagename != null && !"".equals(packagename)) {
			try {
				context.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_ACTIVITIES);
			}
			catch (NameNotFoundException e) {
				return false;
			}
		}
		else {
			return false;
		}
		return true;
	}
	
	public static boolean isActivityExists(Context context, String className) {
		try {
			// The package is everything before the last dot of the class name:
			// "com.example.app.MainActivity" is looked up as "com.example.app", so an activity
			// under a differently named package is not found.
			PackageInfo info = context.getPackageManager().getPackageInfo(className.substring(0,className.lastIndexOf(".")), PackageManager.GET_ACTIVITIES);
			if (info.activities != null) {
				for (int i = 0; i < info.activities.length; i++) {
					// Matches the fully qualified activity name exactly.
					if (info.activities[i].name.equals(className) ) {
						return true;
					}
				}
			}
		}
		catch (NameNotFoundException e) {
		}
		return false;
	}
	
	public static String getAppLabel(Context context, String packagename) {
		if (packagename != null && context != null) {
			PackageManager manager = context.getPackageManager();
			try {
				ApplicationInfo info = manager.getApplicationInfo(packagename, 0);
				return manager.getApplicationLabel(info).toString();
			}
			catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
}
