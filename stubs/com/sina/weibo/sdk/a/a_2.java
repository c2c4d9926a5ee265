// Stand-in for the Weibo SDK's OAuth2 access token (outside code).
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public class a_2 {
	private String uid = "";
	private String token = "";
	/** Expiry time in milliseconds. */
	private long expires = 0;

	/** From the values of a login: uid, access_token and expires_in (seconds from now). */
	public static a_2 a(Bundle values) {
		a_2 t = new a_2();
		t.a(values.getString("uid", ""));
		t.b(values.getString("access_token", ""));
		try {
			t.a(System.currentTimeMillis() + Long.parseLong(values.getString("expires_in", "0")) * 1000);
		} catch (NumberFormatException e) {
			t.a(0);
		}
		return t;
	}

	/** Valid: a token that has not expired. */
	public boolean a() {
		return token.length() > 0 && System.currentTimeMillis() < expires;
	}

	public String b() {
		return uid;
	}

	public String c() {
		return token;
	}

	public long d() {
		return expires;
	}

	public void a(String uid) {
		this.uid = uid;
	}

	public void b(String token) {
		this.token = token;
	}

	public void a(long expires) {
		this.expires = expires;
	}
}
