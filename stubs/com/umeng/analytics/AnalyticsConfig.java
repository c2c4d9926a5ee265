// Stand-in for Umeng analytics settings (outside code): a plain stand-in.
package com.umeng.analytics;

public class AnalyticsConfig {
	public static void setAppkey(String appkey) {
	}

	public static void setChannel(String channel) {
	}
}
