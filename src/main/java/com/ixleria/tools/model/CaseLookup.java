/*
 * Looks up a string for a key through the API 11+ lookup or the compat one, chosen by SDK level,
 * and upper-cases any non-null result.
 */
package com.ixleria.tools.model;

public class CaseLookup {
	public static String lookup(String key) {
		String ret = null;
		
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			ret = CaseLookupV11.getInstance().lookup(key);
		}
		else {
			ret = CaseLookupCompat.getInstance().lookup(key);
		}
		
		return (ret == null) ? null : ret.toUpperCase();
	}
}
