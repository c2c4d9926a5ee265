/*
 * Toggles audio playback on click. If the reader application is playing it calls stopPlayback with
 * false, otherwise it calls startPlayback.
 */
package com.belvavo.book;

import android.view.View;

class AudioToggleListener implements
		View.OnClickListener {
	AudioToggleListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.readerApp.isPlaying()) {
			this.activity.readerApp.stopPlayback(false);
		} else {
			this.activity.readerApp.startPlayback();
		}
	}

	final AudioActivity activity;
}
