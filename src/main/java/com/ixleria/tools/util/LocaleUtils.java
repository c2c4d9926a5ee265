package com.ixleria.tools.util;

import java.util.Locale;

public class LocaleUtils {

	/**
	 * True when the device language is Chinese, whatever the region.
	 */
	public static boolean isChinese() {
		// Compares the language code only, so zh_CN and zh_TW both count.
		return Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.CHINESE.getLanguage());
	}
}
