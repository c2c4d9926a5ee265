// Stand-in for the Weibo SDK's client API info (outside code).
package com.sina.weibo.sdk.api.a;

public class b {
	/** API level of the client. */
	public int b;
}
