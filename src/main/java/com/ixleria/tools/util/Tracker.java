/*
 * Holds the storage root resolved from StorageTools at class load and exposes two static
 * tag-and-message methods.
 */
package com.ixleria.tools.util;

public class Tracker {
	private static String rootDir = StorageTools.getSdcardPath();
	
	public static void log(String tag, String msg) {
	}
	
	public static void recordError(String tag, String msg) {
	}
}
