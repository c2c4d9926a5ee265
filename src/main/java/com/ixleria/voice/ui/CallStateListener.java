/*
 * Relays phone call state to an AidActivity: any state other than idle, ringing or off-hook, calls
 * reset, stopping reading and clearing its candidates.
 */
package com.ixleria.voice.ui;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {
	final AidActivity owner;

	CallStateListener(AidActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (state != TelephonyManager.CALL_STATE_IDLE) {
			owner.reset();
		}
	}

}
