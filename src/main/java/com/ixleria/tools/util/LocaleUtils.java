package com.ixleria.tools.util;

import java.util.Locale;

public class LocaleUtils {
	/** True when the default locale's language is Chinese (zh, any country). */
	public static boolean isChinese() {
		return "zh".equals(Locale.getDefault().getLanguage());
	}
}
