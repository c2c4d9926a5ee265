// Stand-in for the Weibo SDK's lookup of the installed Weibo client (outside code): none is
// installed here.
package com.sina.weibo.sdk.api.a;

import android.content.Context;

public class a_2 {
	/** The installed client's API info; null, as no client is installed. */
	public static b a(Context context) {
		return null;
	}

	/** Whether the package is a genuine Weibo client; no package is. */
	public static boolean a(Context context, String packageName) {
		return false;
	}
}
