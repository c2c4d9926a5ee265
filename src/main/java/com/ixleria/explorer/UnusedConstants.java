/*
 * Declares no members, so it holds no constants.
 */
package com.ixleria.explorer;

public final class UnusedConstants {
}
