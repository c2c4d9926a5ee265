/*
 * Binder holding a VoiceService; PlayerServiceConnection casts the bound IBinder to this class to
 * obtain the service.
 */
package com.ixleria.voice.serv;

import android.os.Binder;

public class PlayerBinder extends Binder {

	final VoiceService service;

	public PlayerBinder(VoiceService service) {
		this.service = service;
	}

	VoiceService getService() {
		return service;
	}

}
