package com.sina.weibo.sdk.c;

import java.security.MessageDigest;

/**
 * Digests of signatures.
 */
public class b {
	/**
	 * The MD5 of the bytes as 32 lower-case hex digits; null if MD5 is not available.
	 */
	public static String a(byte[] bytes) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
			StringBuilder sb = new StringBuilder();
			for (byte x : digest) {
				// Zero-padded to two digits, so 0x0a gives "0a" and the result is always 32
				// characters.
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
