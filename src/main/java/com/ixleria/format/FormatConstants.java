/*
 * Final class with an empty body: it declares no constants or other members.
 */
package com.ixleria.format;

public final class FormatConstants {
}
