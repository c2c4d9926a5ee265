package com.ixleria.voice.ui;

import com.ixleria.voice.serv.PlayerListener;

class ServiceEventListener implements PlayerListener {
	final AidActivity owner;

	@Override
	public void onStatusChanged(int status) {
	}

	@Override
	public void onPlayingChanged(boolean isPlaying) {
		// Assumes panel is set before the engine reports events.
		owner.panel.updatePlayState(isPlaying);
	}

	@Override
	public void onPlayCompleted(boolean success, boolean waiting, String id) {
		// When the activity queued no next step and the engine is not waiting, playback is stopped
		// here.
		if (!owner.onSpeechEvent(success, waiting, id)) {
			if (!waiting) {
				owner.engine.stopPlayback(false);
			}
		}

	}

	@Override
	public void onAvailabilityChanged(boolean availability) {
		owner.panel.updateWait(availability);
	}

	ServiceEventListener(AidActivity owner) {
		this.owner = owner;
	}
}
