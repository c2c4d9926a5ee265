/*
 * Runs when the player is prepared. It either starts playback at the saved position or only seeks
 * there, then sends one progress update.
 */
package com.belvavo.book;

import android.media.MediaPlayer;

class AudioPreparedListener implements
		MediaPlayer.OnPreparedListener {
	final PlayerController player;

	private boolean autoStart;

	public AudioPreparedListener(PlayerController player, boolean autoPlay) {
		this.player = player;
		this.autoStart = false;
		autoStart = autoPlay;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// A saved position of 0 needs no seek, because a freshly prepared source already starts at
		// 0.
		if (autoStart)
			player.playAt(player.position);
		else if (player.position != 0)
			player.mediaPlayer.seekTo(player.position);
		if (player.stateListener != null)
			player.stateListener.onProgressUpdate();
	}
}
