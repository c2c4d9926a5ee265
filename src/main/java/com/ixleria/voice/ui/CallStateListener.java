package com.ixleria.voice.ui;

import android.telephony.PhoneStateListener;

class CallStateListener extends PhoneStateListener {
	final AidActivity owner;

	CallStateListener(AidActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		// Any state other than idle (0), ringing or off-hook, stops reading.
		if (state != 0) {
			owner.reset();
		}
	}

}
