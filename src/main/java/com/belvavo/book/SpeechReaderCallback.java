/*
 * Links reader events to the speech player. An open result sets or clears the page callback's book
 * path. A close while speaking, or while a resume is pending, stops playback and restarts it.
 */
package com.belvavo.book;

import com.ixleria.format.ReaderCallback;

class SpeechReaderCallback implements ReaderCallback {
	final SpeechPlayer player;

	SpeechReaderCallback(SpeechPlayer player) {
		this.player = player;
	}

	@Override
	public void onDataInstalled(boolean result) {
	}

	@Override
	public void onRepaint() {
	}

	@Override
	public void onOpened(boolean opened) {
		if (player.pageCallback != null) {
			if (opened) {
				player.pageCallback.setBookPath(player.reader.getBookPath());
			} else {
				player.pageCallback.setBookPath(null);
			}
		}
	}

	@Override
	public void onClosed() {
		if (player.isSpeaking() || player.needsResume) {
			// needsResume is cleared first, so one close causes only one restart.
			player.needsResume = false;
			player.speaker.stopPlayback(true);
			player.restartPlayback(false);
		}
	}
}
