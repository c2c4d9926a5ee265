// Stand-in for the Umeng update SDK's settings.
package com.umeng.update;

public class UpdateConfig {
	static String appKey = null;

	public static void setAppkey(String key) {
		appKey = key;
	}
}
