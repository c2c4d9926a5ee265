package com.ixleria.tools.util;

public class Constants {
	/** The second demo book (demo.umd) is copied only for Chinese locales, so it is listed only then. */
	public static boolean hasSecondDemo() {
		// Read on every call, so a locale change shows at the next listing.
		return LocaleUtils.isChinese();
	}
}
