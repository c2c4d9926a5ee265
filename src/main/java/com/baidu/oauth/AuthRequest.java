package com.baidu.oauth;

import android.content.Context;

import java.security.MessageDigest;

/**
 * Checks on an access token.
 */
public class AuthRequest {
	/**
	 * Can be null or empty; deriveKey and isValid take either without throwing.
	 */
	private final String token;

	public AuthRequest(String token) {
		this.token = token;
	}

	static LoginListener buildListener(Context context, String clientSecret, AuthListener listener) {
		return new ListenerRelay(listener);
	}

	/**
	 * The MD5 hex of the token: a key that names the token without holding it.
	 */
	public String deriveKey() {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(token.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Two lowercase hex digits per byte, so an MD5 key is always 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Also reached for a null token, so callers get null rather than an exception.
			return null;
		}
	}

	public boolean isValid() {
		return token != null && token.length() > 0;
	}
}
