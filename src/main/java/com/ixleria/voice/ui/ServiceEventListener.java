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
	public void onPlayCompleted(boolean interrupted, boolean success, String tag) {
		// When the activity queued no next step and the speech did not succeed, playback is stopped
		// here.
		if (!owner.onSpeechEvent(interrupted, success, tag)) {
			if (!success) {
				owner.engine.stopPlayback(false);
			}
		}

	}

	@Override
	public void onAvailabilityChanged(boolean loading) {
		owner.panel.updateWait(loading);
	}

	ServiceEventListener(AidActivity owner) {
		this.owner = owner;
	}
}
