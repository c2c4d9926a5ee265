package com.ixleria.tools.util;

import android.os.Build;

/**
 * Facts about the system the app runs on.
 */
public class SystemTools {
	/**
	 * Help tips are full-window overlays with a dim frame, which dialogs support from API 8, the
	 * manifest's minimum.
	 */
	public static boolean canShowHelp() {
		// True on every later API level as well, since this is a minimum.
		return Build.VERSION.SDK_INT >= 8;
	}
}
