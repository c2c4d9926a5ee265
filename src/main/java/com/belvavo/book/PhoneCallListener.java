/*
 * Stops playback when the phone leaves the idle state.
 */
package com.belvavo.book;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * A ringing or answered call stops playback.
 */
class PhoneCallListener extends PhoneStateListener {
	private final ReaderApplication application;

	PhoneCallListener(ReaderApplication application) {
		this.application = application;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// Ringing and off-hook both count; nothing happens when nothing is playing.
		if (state != TelephonyManager.CALL_STATE_IDLE && application.isPlaying()) {
			application.stopPlayback(true);
		}
	}
}
