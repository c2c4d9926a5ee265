/*
 * Holds one named integer constant, which the compiler copies into any code that uses it.
 */
package com.ixleria.format;

public final class ArrayIds {

	public static final int encodings = 2131099650;
}
