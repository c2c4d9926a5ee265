/*
 * Handles PlayerSupport's delayed messages. A resume retry replays the last text once loading has
 * ended. The delayed stop releases the speaker only if nothing is playing at that moment.
 */
package com.ixleria.voice.serv;

import android.os.Handler;
import android.os.Message;

class PlayerHandler extends Handler {

	final PlayerSupport player;
	PlayerHandler(final PlayerSupport player) {
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case PlayerSupport.MSG_RESUME_PLAYING:
			// Still loading: checkLoading has already scheduled another retry.
			if (!player.checkLoading()) {
				player.resume();
			}
			break;
		case PlayerSupport.MSG_DELAY_STOP:
			if (!player.isPlaying()) {
				player.release();
			}
			break;

		default:
			break;
		}

	}
}
