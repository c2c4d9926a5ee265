package com.ixleria.tools.util;

public class FeatureSupport {

	/**
	 * Whether this build lets the user pick a speech engine; without it only the system engine is
	 * offered.
	 */
	public static boolean isEngineChoiceEnabled() {
		// A constant, so the engine choice is always offered in this build.
		return true;
	}
}
