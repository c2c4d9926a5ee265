/*
 * Callback that LyraTts.initialize invokes once native setup and settings loading have returned.
 */
package com.ixleria.tts;

public interface CompletionListener {
	public abstract void onComplete();
}
