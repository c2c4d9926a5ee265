/*
 * Callbacks through which the player reports play-state changes and progress ticks.
 */
package com.belvavo.book;

public interface AudioStateListener {
	public void onPlayStateChange();

	public void onProgressUpdate();
}
