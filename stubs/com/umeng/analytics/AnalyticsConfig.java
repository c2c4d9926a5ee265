// Stand-in for the Umeng analytics SDK's settings.
package com.umeng.analytics;

public class AnalyticsConfig {
	static String appKey = null;
	static String channel = null;

	public static void setAppkey(String key) {
		appKey = key;
	}

	public static void setChannel(String name) {
		channel = name;
	}
}
