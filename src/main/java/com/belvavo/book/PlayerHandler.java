package com.belvavo.book;

import android.os.Handler;
import android.os.Message;

/**
 * Message 2 acts on the headset clicks counted within half a second: 1 toggles playback, 2 goes
 * to the next and 3 to the previous part. Message 3 is the auto-stop timer running out.
 */
class PlayerHandler extends Handler {
	final ReaderApplication application;

	PlayerHandler(ReaderApplication application) {
		this.application = application;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			int clicks = application.headsetClickCount;
			// Reset before acting, so clicks made during the action start a new count. Four or
			// more clicks do nothing.
			application.headsetClickCount = 0;
			if (clicks == 1) {
				application.togglePlayer();
			} else if (clicks == 2) {
				application.playNext(true);
			} else if (clicks == 3) {
				application.playPrevious(true);
			}
			break;
		case 3:
			// The timer does nothing when playback has already stopped.
			if (application.isPlaying()) {
				application.stopPlayback(true);
			}
			break;
		default:
			break;
		}
	}
}
