/*
 * URL and package helpers. a(String) merges a URL's query and fragment into a Bundle through
 * b(String), and a(HashMap) builds an encoded query string from a map. a(Context, String) returns
 * b.a's value for the first non-null signature bytes of a package.
 */
package com.sina.weibo.sdk.c;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;

public class g {

	private static final char[] a = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
	private static final byte[] b_3 = new byte[256];
	
	/**
	 * Fragment pairs are added after query pairs, so on a shared key the fragment value wins. A
	 * missing query or fragment adds nothing, and a malformed URL gives an empty bundle.
	 */
	public static Bundle a(String url)
	{
		Bundle values = null;
		try {
			URL parsed = new URL(url);
			values = b(parsed.getQuery());
			values.putAll(b(parsed.getRef()));
		} catch (MalformedURLException e) {
			values = new Bundle();
		}

		return values;
	}
	
	/**
	 * Returns null when the package is not found or has no signature with non-null bytes; only the
	 * first such signature is used.
	 */
	public static String a(Context context, String packageName) {
		String hash = null;
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			for (int i = 0; i < packageInfo.signatures.length; i++) {
				byte[] bytes = packageInfo.signatures[i].toByteArray();
				if (bytes != null) {
					hash = b.a(bytes);
					break;
				} 
			}
		} catch (PackageManager.NameNotFoundException notFound) { }

		return hash;
	}

	/**
	 * Pairs with an empty key or value are skipped, and the order follows HashMap iteration.
	 * Example: {q: "a b"} gives "q=a+b", because URLEncoder turns a space into "+".
	 */
	public static String a(HashMap<String, String> params)
	{
		if (params != null) {
			StringBuilder sb = new StringBuilder();
			boolean first = true;
			for (String key : params.keySet()) {
				String value = params.get(key);
				if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) {
					try {
						if (first)
							first = false;
						else
							sb.append("&");

						sb.append(URLEncoder.encode(key, "UTF-8")).append("=").append(URLEncoder.encode(value, "UTF-8"));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} 
				} 
			} 
			return sb.toString();
		} 
		return "";
	}
	
	/**
	 * Splits on "&", then on "=". A null input gives an empty bundle. A repeated key keeps the
	 * last value. A pair without "=" is skipped; "key=" gives an empty value.
	 */
	public static Bundle b(String query)
	{
		Bundle values = new Bundle();
		if (query != null) {
			for (String pairText : query.split("&")) {
				// A limit of -1 keeps the trailing empty string, so "key=" still has two parts.
				// For "a=b=c" only "b" is stored, and the "c" is dropped.
				String[] pair = pairText.split("=", -1);
				try {
					if (pair.length > 1)
						values.putString(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}

		return values;
	}
}
