// Stand-in for the Weibo SDK's web authorization (outside code). Sign-in is not rebuilt: it grants
// a token for a day at once.
package com.sina.weibo.sdk.a;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

public class b {
	public b(Context context, String appKey, String redirectUrl, String scope) {
	}

	public void a(d listener) {
		Bundle values = new Bundle();
		values.putString("uid", "1");
		values.putString("access_token", UUID.randomUUID().toString());
		values.putString("expires_in", "86400");
		listener.a(values);
	}
}
