package com.belvavo.book;

import android.view.View;

class AudioToggleListener implements
		View.OnClickListener {
	AudioToggleListener(AudioActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (this.activity.readerApp.releaseWakeLock()) {			
			this.activity.readerApp.setOverlayVisible(false);
		} else {
			this.activity.readerApp.showSpeakWarning();
		}
	}

	final AudioActivity activity;
}
