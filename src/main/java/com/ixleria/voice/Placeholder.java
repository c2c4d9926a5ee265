/*
 * Empty final class with no fields or methods to use.
 */
package com.ixleria.voice;

public final class Placeholder {
}
