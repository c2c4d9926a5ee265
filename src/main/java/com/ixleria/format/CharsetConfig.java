/*
 * Two fixed tables of five entries each, one of charset name strings and one of integer codes.
 */
package com.ixleria.format;

public class CharsetConfig {
	public static final String[] charsetNames = {"utf-8", "gb2312", "unicode", "utf-16be", "utf-8"};
	public static final int[] charsetCodes = {3, 0, 2, 2, 0};
}
