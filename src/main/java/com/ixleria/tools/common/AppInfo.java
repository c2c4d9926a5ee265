package com.ixleria.tools.common;

public class AppInfo {
	/** False: this build is the read-aloud edition, not the plain book edition. */
	public static boolean isBookEdition() {
		// Always false, so every branch that needs it true is never taken.
		return false;
	}
}
