/*
 * Callbacks that PlayerSupport delivers to each registered listener about status, playing state,
 * completion and loading.
 */
package com.ixleria.voice.serv;

public interface PlayerListener {

	void onStatusChanged(int status);

	void onPlayingChanged(boolean playing);

	void onPlayCompleted(boolean canceled, boolean success,
			String tag);

	void onAvailabilityChanged(boolean loading);
}
