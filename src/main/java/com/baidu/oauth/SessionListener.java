/*
 * Wraps a LoginListener so that a completed login first stores the token fields in the session and
 * forwards them only if the session then reports itself valid; otherwise the wrapped listener gets
 * an error.
 */
package com.baidu.oauth;

import android.os.Bundle;
import android.webkit.CookieSyncManager;

class SessionListener implements LoginListener {
	final AuthSession session;
	private final LoginListener listener;
	
	SessionListener(AuthSession session, LoginListener listener) {
		this.session = session;
		this.listener = listener;
	}

	@Override
	public void onCancel() {
		listener.onCancel();
	}

	@Override
	public void onComplete(Bundle values) {
		CookieSyncManager.getInstance().sync();
		session.setAccessToken(values.getString("access_token"));
		session.setExpiresIn(values.getString("expires_in"));
		session.setSessionKey(values.getString("session_key"));
		session.setSessionSecret(values.getString("session_secret"));

		if(session.isValid()) {
			listener.onComplete(values);	
		}
		else {
			listener.onError("access_token not valid");
		}
	}

	@Override
	public void onError(String value) {
		// Errors go to the session's callback rather than the wrapped listener.
		session.callback.onError(value);
	}

}
