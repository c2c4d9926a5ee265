/*
 * Reads one string field from JSON text, returning an empty string if parsing fails or the key is
 * absent.
 */
package com.ixleria.tools.util;

import org.json.JSONObject;

public class JsonTools {
	public static String getJsonString(String content, String label) {
		String ret = "";
		
		try {
			JSONObject obj = new JSONObject(content);
			ret = obj.getString(label);
		}
		catch (Exception e) {
		}
		
		return ret;
	}
}
