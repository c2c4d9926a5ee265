/*
 * Receives the Speaker's events for PlayerSupport and reports them to every registered
 * PlayerListener. Loading completion clears the player's loading flag and broadcasts the status. A
 * speak result is reported as completed unless the player is still loading, and availability is
 * broadcast again afterwards.
 */
package com.ixleria.voice.serv;

import android.util.Log;

import com.ixleria.voice.speech.SpeechListener;

class SpeakerEventListener implements SpeechListener {

	final PlayerSupport player;

	SpeakerEventListener(final PlayerSupport player) {
		this.player = player;
	}

	@Override
	public void onStatusChanged() {
		for (int i = 0; i < player.listeners.size(); ++i) {
			((PlayerListener) player.listeners.get(i))
					.onAvailabilityChanged(player.isPlaying()
							&& player.speaker.isLoading());
		}
	}

	@Override
	public void onSpeakResult(int id, String status) {

		// A result whose id differs from the latest requestId belongs to an older request, such as
		// id 3 arriving after request 4 started, and is reported as canceled.
		boolean interrupted = id != player.requestId;
		// A non-null status means an error: the error is shown and the speaker is scheduled for
		// release. Success is reported as status == null.
		if (status != null) {
			player.speaker.showMessage(status);
			player.scheduleFree();
		}
		// Completion is not reported while loading, for example after pause has restarted the
		// engine and queued a replay.
		if (!player.loading) {
			for (int i = 0; i < player.listeners.size(); ++i) {
				((PlayerListener) player.listeners
						.get(i)).onPlayCompleted(
						interrupted, status == null, player.tag);
			}
		}
		if (PlayerSupport.debug) {
			Log.i(PlayerSupport.TAG, "now player recv completed, id " + id
					+ ", error " + status);
		}

		// 播放状态属性
		for (int i = 0; i < player.listeners.size(); ++i) {
			((PlayerListener) player.listeners.get(i))
					.onAvailabilityChanged(player.isPlaying()
							&& player.speaker.isLoading());
		}
	}

	@Override
	public void onLoadingFinished(boolean result) {
		if (PlayerSupport.debug) {
			Log.i(PlayerSupport.TAG, "onInit callback, current Context "
					+ player.context);
		}
		// Clearing this lets the pending MSG_RESUME_PLAYING retry go on to resume instead of
		// rescheduling itself.
		player.loading = false;
		for (int i = 0; i < player.listeners.size(); ++i) {
			((PlayerListener) player.listeners
					.get(i)).onStatusChanged(player.getStatus());
		}
	}

	@Override
	public void onSettingsChanged() {

	}

}
