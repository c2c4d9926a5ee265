package com.baidu.oauth;

import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieSyncManager;

import java.net.URLDecoder;

/**
 * One login: shows LoginDialog on the authorize page and keeps what the final URL carries.
 */
public class AuthSession {
	static final String AUTHORIZE_URL = "https://openapi.baidu.com/oauth/2.0/authorize";
	static final String REDIRECT_URL = "http://openapi.baidu.com/oauth/2.0/login_success";

	private final String clientId;
	private String accessToken;
	private String expiresIn;
	private String sessionKey;
	private String sessionSecret;
	LoginListener callback;

	public AuthSession(String clientId) {
		this.clientId = clientId;
	}

	public void authorize(Context context, String[] scopes, LoginListener listener) {
		callback = listener;
		// SessionListener syncs the login's cookies through this manager.
		CookieSyncManager.createInstance(context);
		// Scopes are joined by commas: {basic, netdisk} gives "basic,netdisk". An empty array
		// gives an empty scope.
		StringBuilder scope = new StringBuilder();
		for (int i = 0; i < scopes.length; i++) {
			scope.append(i == 0 ? "" : ",").append(scopes[i]);
		}
		String url = AUTHORIZE_URL + "?response_type=token&display=mobile&client_id=" + clientId
				+ "&redirect_uri=" + REDIRECT_URL + "&scope=" + scope;
		new LoginDialog(this, context, url, new SessionListener(this, listener)).show();
	}

	/**
	 * The query and fragment parameters of the final URL, decoded.
	 */
	public Bundle parseResult(String url) {
		Bundle values = new Bundle();
		int start = url.indexOf('?');
		int hash = url.indexOf('#');
		String params = (start == -1 ? "" : url.substring(start + 1, hash > start ? hash : url.length()))
				+ "&" + (hash == -1 ? "" : url.substring(hash + 1));
		for (String pair : params.split("&")) {
			int eq = pair.indexOf('=');
			// eq > 0 skips pairs with no '=' or with an empty name. An empty value is kept as an
			// empty string.
			if (eq > 0) {
				try {
					// Fragment pairs are read last, so they replace query pairs of the same name.
					values.putString(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return values;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public void setSessionSecret(String sessionSecret) {
		this.sessionSecret = sessionSecret;
	}

	/** A session holds a token once the login page has handed one over. */
	public boolean isValid() {
		// A null or empty token counts as no login.
		return new AuthRequest(accessToken).isValid();
	}
}
