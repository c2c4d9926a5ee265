// Stand-in for the AdsMogo ad SDK's log switch.
package com.adsmogo.util;

public class L {
	public static boolean debug = false;
}
