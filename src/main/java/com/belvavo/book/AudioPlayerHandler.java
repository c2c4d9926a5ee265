/*
 * Runs the player's two timers. Message 0 reports progress and posts itself again every 200 ms;
 * message 1 refreshes the play status.
 */
package com.belvavo.book;

import android.os.Handler;
import android.os.Message;

class AudioPlayerHandler extends Handler {
	final PlayerController player;

	AudioPlayerHandler(PlayerController player) {
		super();
		this.player = player;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Pending 0 messages are removed before re-posting, so only one progress loop runs
			// even when updateStatus has queued another.
			player.handler.removeMessages(0);
			if (player.stateListener != null)
				player.stateListener.onProgressUpdate();
			player.handler.sendEmptyMessageDelayed(0, 200);
			break;
		case 1:
			player.updateStatus();
			break;
		default:
			break;
		}
	}
}
