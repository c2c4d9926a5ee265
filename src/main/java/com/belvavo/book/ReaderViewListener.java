package com.belvavo.book;

import com.ixleria.format.ReaderCallback;

class ReaderViewListener implements ReaderCallback {
	final SpeechPlayer reader;

	ReaderViewListener(SpeechPlayer speechPlayer) {
		this.reader = speechPlayer;
	}

	@Override
	public void onDataInstalled(boolean result) {
	}

	@Override
	public void onRepaint() {
	}

	@Override
	public void onOpened(boolean opened) {
		// Nothing is updated without a page callback. A failed open clears the stored book path.
		if (reader.pageCallback != null) {
			if (opened) {
				reader.pageCallback.setBookPath(reader.reader.getBookPath());
			} else {
				reader.pageCallback.setBookPath(null);
			}
		}
	}

	@Override
	public void onClosed() {
		// If speech is running or a resume is pending when the book closes, the pending resume is
		// cleared, speech stops and playback restarts with false.
		if (reader.isSpeaking() || reader.needsResume) {
			reader.needsResume = false;
			reader.speaker.stopPlayback(true);
			reader.restartPlayback(false);
		}
	}
}
