/*
 * Links PlayerSupport to VoiceService. On connect it stores the service, uses it as the player's
 * Context and creates the speaker if none exists. On disconnect it clears only the service
 * reference.
 */
package com.ixleria.voice.serv;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class PlayerServiceConnection implements ServiceConnection {

	final PlayerSupport player;
	PlayerServiceConnection(final PlayerSupport player) {
		this.player = player;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		player.service = ((PlayerBinder) service).getService();
		player.context = player.service;
		if (player.speaker == null) {
			player.ensureSpeaker();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		player.service = null;
	}

}
