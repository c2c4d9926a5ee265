package com.baidu.oauth;

/**
 * Runs on the handler's thread and passes token, derived key and expiry to the listener.
 */
class TokenResultTask implements Runnable {
	final TokenFetchTask parent;
	private final String token;
	private final String keystr;
	private final String expires_in;
	private final AuthListener listener;

	TokenResultTask(TokenFetchTask parent, String token, String keystr,
			String expires_in, AuthListener listener) {
		this.parent = parent;
		this.token = token;
		this.keystr = keystr;
		this.expires_in = expires_in;
		this.listener = listener;
	}

	@Override
	public void run() {
		AuthToken atoken = new AuthToken();
		atoken.setAccessToken(token);
		atoken.setDerivedKey(keystr);
		// Kept as the string from the login result; null when absent.
		atoken.setExpiresIn(expires_in);
		listener.onComplete(atoken);
	}
}
