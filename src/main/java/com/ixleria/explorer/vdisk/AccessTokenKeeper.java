/*
 * Stores a token's three values in one shared-preferences file and reads them back. save writes
 * them under fixed keys, load builds a token from those keys, and clear empties the file. Each
 * method does nothing when the context is null, and load then returns null.
 */
package com.ixleria.explorer.vdisk;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

	public static void save(Context context, com.sina.weibo.sdk.a.a_2 token) {

		if(context != null && token != null){
			SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString("uid", token.b());
			editor.putString("access_token", token.c());
			editor.putLong("expires_in", token.d());
			editor.commit();
		}

	}

	/**
	 * A non-null context always gets a new token back, even if nothing was saved: missing keys
	 * pass an empty string and 0 into it.
	 */
	public static com.sina.weibo.sdk.a.a_2 load(Context context) {
		com.sina.weibo.sdk.a.a_2 token = null;
		if(context != null){
			token = new com.sina.weibo.sdk.a.a_2();
			SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
			token.a(pref.getString("uid", ""));
			token.b(pref.getString("access_token", ""));
			token.a(pref.getLong("expires_in", 0));
		}
		return token;
	}

	public static void clear(Context context) {
		if(context != null){
			SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
			SharedPreferences.Editor editor = pref.edit();
			editor.clear();
			editor.commit();
		}
	}
}
