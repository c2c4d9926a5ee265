package com.ixleria.voice.serv;

/**
 * Callbacks from PlayerSupport; getStatus supplies onStatusChanged's value.
 */
public interface PlayerListener {

	void onStatusChanged(int engine_available);

	void onPlayingChanged(boolean playing);

	void onPlayCompleted(boolean canceled, boolean success,
			String string);

	void onAvailabilityChanged(boolean isPlaying);
}
