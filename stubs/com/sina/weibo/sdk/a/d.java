// Stand-in for the Weibo SDK's auth listener (outside code).
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface d {
	/** Cancelled. */
	void a();

	void a(Bundle values);

	void a(com.sina.weibo.sdk.b.c e);
}
