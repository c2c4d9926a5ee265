/*
 * Runs on the handler's thread and packs the token, derived key and expiry string into an
 * AuthToken for the listener's onComplete.
 */
package com.baidu.oauth;

class TokenResultTask implements Runnable {
	final TokenFetchTask parent;
	private final String token;
	private final String derivedKey;
	private final String expiresIn;
	private final AuthListener listener;

	TokenResultTask(TokenFetchTask parent, String token, String derivedKey,
			String expiresIn, AuthListener listener) {
		this.parent = parent;
		this.token = token;
		this.derivedKey = derivedKey;
		this.expiresIn = expiresIn;
		this.listener = listener;
	}

	@Override
	public void run() {
		AuthToken authToken = new AuthToken();
		authToken.setAccessToken(token);
		authToken.setDerivedKey(derivedKey);
		// expiresIn is passed on as received and is null when the login values lacked it.
		authToken.setExpiresIn(expiresIn);
		listener.onComplete(authToken);
	}
}
