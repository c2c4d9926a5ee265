/*
 * Maps the speaker's playback controls onto PlayerSupport: the primary action pauses by restarting
 * the engine, and dismissing resumes the last text.
 */
package com.ixleria.voice.serv;

import com.ixleria.voice.speech.PlaybackControlListener;

class SpeakerPlaybackListener implements PlaybackControlListener {

	final PlayerSupport player;

	SpeakerPlaybackListener(final PlayerSupport player) {
		this.player = player;
	}

	@Override
	public void onPrimaryAction() {
		player.pause();
	}

	@Override
	public void onDismiss() {
		player.resume();
	}

}
