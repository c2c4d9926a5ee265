package com.ixleria.voice.ui;

import android.os.Handler;
import android.os.Message;

class DelayedMessageHandler extends Handler {
	final AidActivity owner;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// arg2 is success and arg1 is interrupted from onSpeechEvent. When not success, reading
			// resets; otherwise it moves on only while playing and after an uninterrupted (0) result.
			if (msg.arg2 != 1) {
				owner.reset();
			} else {
				if (!owner.isEngineReady()) {
					return;
				}

				if (msg.arg1 != 0) {
					return;
				}

				// Past the last item, reading is stopped and reset.
				if (!owner.moveToNext()) {
					owner.setListening(false);
					owner.stopAid();
					owner.reset();
				}
			}
		}

	}

	DelayedMessageHandler(AidActivity owner) {
		this.owner = owner;
	}
}
