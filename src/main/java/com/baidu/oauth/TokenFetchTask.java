/*
 * Runs off the main thread, reading access_token and expires_in from the login values, deriving a
 * key from the token through AuthRequest, and posting the result to the handler's thread.
 */
package com.baidu.oauth;

import android.os.Bundle;
import android.os.Handler;

class TokenFetchTask implements Runnable {
	private final Bundle bundle;
	private final Handler handler;
	private final AuthListener listener;
	final ListenerRelay parent;

	TokenFetchTask(ListenerRelay parent, Bundle bundle, Handler handler,
			AuthListener listener) {
		this.bundle = bundle;
		this.parent = parent;
		this.handler = handler;
		this.listener = listener;
	}

	@Override
	public void run() {
		String token = bundle.getString("access_token");
		String expiresIn = bundle.getString("expires_in");
		// A missing or empty token posts nothing, so the listener receives no callback.
		if (token != null && token.length() > 0) {
			String derivedKey = new AuthRequest(token).deriveKey();

			handler.post(new TokenResultTask(this, token, derivedKey, expiresIn,
					this.listener));
		}
	}
}
