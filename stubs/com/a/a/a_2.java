// Stand-in for the VDisk SDK's auth session (outside code). Sign-in is not rebuilt: authorize
// grants a fresh token at once, and the token is kept in this app's preferences.
package com.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.a.b.c.m;
import com.a.b.c.n;
import com.a.b.c.q;

import java.util.UUID;

public class a_2 {
	private static final String PREFS = "vdisk_session";
	private final Context context;

	private a_2(Context context) {
		this.context = context;
	}

	/** The session of this app; its state lives in preferences, so every instance shares it. */
	public static a_2 a(Context context, n keys, q type) {
		return new a_2(context);
	}

	/** Sets the redirect URL of the authorize page; the stand-in shows no page. */
	public void a(String redirectUrl) {
	}

	/** Authorize: the listener gets a bundle holding the granted token under "oauth2_token". */
	public void a(Activity activity, b listener) {
		Bundle values = new Bundle();
		values.putSerializable("oauth2_token", grant());
		listener.a(values);
	}

	/** Trades a Weibo token for a VDisk token. */
	public m b(String weiboToken, Context context) throws com.a.b.a.c {
		if (weiboToken == null || weiboToken.length() == 0) {
			throw new com.a.b.a.i("invalid_weibo_token", 21332);
		}
		return grant();
	}

	private m grant() {
		m token = new m();
		token.b = UUID.randomUUID().toString();
		return token;
	}

	/** Finishes the login: the session keeps the token. */
	public void a(Context context, m token) {
		this.context.getSharedPreferences(PREFS, 0).edit().putString("token", token.b).commit();
	}

	/** Logs out. */
	public void b() {
		context.getSharedPreferences(PREFS, 0).edit().remove("token").commit();
	}

	/** True while a token is kept. */
	public boolean h() {
		return context.getSharedPreferences(PREFS, 0).getString("token", null) != null;
	}
}
