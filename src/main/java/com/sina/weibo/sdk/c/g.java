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
	 * Merges the query and the fragment into one bundle. Fragment keys are added second, so they
	 * overwrite query keys with the same name. A malformed URL yields an empty bundle, not null.
	 */
	public static Bundle a(String paramString)
	{
		Bundle localObject = null;
		try {
			URL localURL = new URL(paramString);
			localObject = b(localURL.getQuery());
			localObject.putAll(b(localURL.getRef()));
		} catch (MalformedURLException e) {
			localObject = new Bundle();
		}

		return localObject;
	}
	
	/**
	 * Returns the digest of the first signature whose bytes are non-null. Returns null if the
	 * package is not installed or no signature has bytes.
	 */
	public static String a(Context context, String str) {
		String strHash = null;
		PackageInfo localPackageInfo = null;
		try {
			localPackageInfo = context.getPackageManager().getPackageInfo(str, PackageManager.GET_SIGNATURES);
			for (int i = 0; i < localPackageInfo.signatures.length; i++) {
				byte[] arrayOfByte = localPackageInfo.signatures[i].toByteArray();
				if (arrayOfByte != null) {
					strHash = b.a(arrayOfByte);
					break;
				} 
			}
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) { }

		return strHash;
	}

	/**
	 * Builds "k1=v1&k2=v2" with keys and values URL-encoded as UTF-8. Pairs whose key or value is
	 * empty or null are dropped. Order follows HashMap iteration, so it is not stable between
	 * maps. A null map gives "".
	 */
	public static String a(HashMap<String, String> params)
	{
		if (params != null) {
			StringBuilder localStringBuilder = new StringBuilder();
			// Set only until the first pair is written, so "&" goes only between written pairs and
			// skipped entries leave no stray separator.
			boolean bool = true;
			for (String str1 : params.keySet()) {
				String str2 = params.get(str1);
				if ((!TextUtils.isEmpty(str1)) && (!TextUtils.isEmpty(str2))) {
					try {
						if (bool)
							bool = false;
						else
							localStringBuilder.append("&");

						localStringBuilder.append(URLEncoder.encode(str1, "UTF-8")).append("=").append(URLEncoder.encode(str2, "UTF-8"));
					} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
						localUnsupportedEncodingException.printStackTrace();
					} 
				} 
			} 
			return localStringBuilder.toString();
		} 
		return "";
	}
	
	/**
	 * Splits on "&", then on "=". A null input gives an empty bundle. A repeated key keeps the
	 * last value. A pair without "=" is skipped; "key=" gives an empty value.
	 */
	public static Bundle b(String paramString)
	{
		Bundle localBundle = new Bundle();
		if (paramString != null) {
			for (String str1 : paramString.split("&")) {
				String[] arrayOfString = str1.split("=", -1);
				try {
					if (arrayOfString.length > 1)
						localBundle.putString(URLDecoder.decode(arrayOfString[0], "UTF-8"), URLDecoder.decode(arrayOfString[1], "UTF-8"));
				} catch (UnsupportedEncodingException localUnsupportedEncodingException) {
					localUnsupportedEncodingException.printStackTrace();
				}
			}
		}

		return localBundle;
	}
}
