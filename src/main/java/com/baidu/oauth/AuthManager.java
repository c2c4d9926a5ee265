/*
 * Starts an authorization by opening an AuthSession whose result reaches the caller's listener
 * through AuthRequest.buildListener, and checks a token by asking AuthRequest whether it is valid.
 */
package com.baidu.oauth;

import android.content.Context;

public class AuthManager {
	private String scopes[] = { "basic", "netdisk" };

	public void authorize(Context context, String clientSecret,
			String scopes[], AuthListener listener) {
		AuthSession session = new AuthSession(clientSecret);
		session.authorize(context, scopes, AuthRequest.buildListener(context,
				clientSecret, listener));
	}

	public boolean isTokenValid(String token) {
		return new AuthRequest(token).isValid();
	}
}
