package com.ixleria.voice.serv;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service PlayerSupport.connect starts and binds; it keeps the reading process alive and
 * hands itself out through a PlayerBinder.
 */
public class VoiceService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Each call returns a new PlayerBinder wrapping this same service.
		return new PlayerBinder(this);
	}
}
