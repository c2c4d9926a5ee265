package com.baidu.oauth;

/**
 * The result of a login: the access token, the key derived from it and its lifetime.
 */
public class AuthToken {
	/**
	 * The three fields are set one by one and never checked against each other, so any of them may
	 * be null.
	 */
	private String accessToken;
	private String derivedKey;
	private String expiresIn;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getDerivedKey() {
		return derivedKey;
	}

	public void setDerivedKey(String derivedKey) {
		this.derivedKey = derivedKey;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}
}
