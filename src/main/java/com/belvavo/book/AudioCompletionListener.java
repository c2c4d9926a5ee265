/*
 * When a track ends, rewinds the player to 0 and posts message 1 after 200 ms, so the handler
 * refreshes the play status.
 */
package com.belvavo.book;

import android.media.MediaPlayer;

class AudioCompletionListener implements
		MediaPlayer.OnCompletionListener {
	final PlayerController player;

	AudioCompletionListener(PlayerController player) {
		this.player = player;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		player.seekTo(0);
		player.handler.sendEmptyMessageDelayed(1, 200);
	}
}
