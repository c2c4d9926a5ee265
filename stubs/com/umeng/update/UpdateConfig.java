// Stand-in for the Umeng update SDK's settings; with no update server, the key is not kept.
package com.umeng.update;

public class UpdateConfig {
	public static void setAppkey(String key) {
	}
}
