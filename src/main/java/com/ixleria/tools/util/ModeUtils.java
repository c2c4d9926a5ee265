package com.ixleria.tools.util;

public class ModeUtils {
	/** False: this build is the read-aloud edition, which shows its own help layouts. */
	public static boolean isReaderMode() {
		// A constant: the answer never changes while the app runs.
		return false;
	}
}
