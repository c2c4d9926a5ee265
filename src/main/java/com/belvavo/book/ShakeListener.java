/*
 * Callback that ShakeDetector calls once for each detected shake.
 */
package com.belvavo.book;

public interface ShakeListener {
	public abstract void onShake();
}
