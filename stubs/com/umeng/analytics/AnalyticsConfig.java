// Stand-in for the Umeng analytics SDK's settings; with nothing recorded, the key and channel are not kept.
package com.umeng.analytics;

public class AnalyticsConfig {
	public static void setAppkey(String key) {
	}

	public static void setChannel(String name) {
	}
}
