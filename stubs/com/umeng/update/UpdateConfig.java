// Stand-in for Umeng update settings (outside code): a plain stand-in.
package com.umeng.update;

public class UpdateConfig {
	public static void setAppkey(String appkey) {
	}
}
