/*
 * Runs the start-up steps. Message 1 creates the application and checks voice data. Message 2 then
 * waits for any requested TTS check before opening the main screen.
 */
package com.belvavo.book;

import android.os.Handler;
import android.os.Message;

import com.ixleria.voice.ui.TtsSettings;

class StartActivityHandler extends Handler {
	final StartActivity activity;

	StartActivityHandler(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Message 1 checks voice data. An active application goes straight to message 2; otherwise
		// an update check runs against its settings.
		case 1:
			ReaderApplication application = ReaderApplication
					.createInstance(activity.getApplicationContext());
			application.checkVoiceData();
			if (application.isActive()) {
				activity.handler.sendMessage(activity.handler
						.obtainMessage(2));
			} else {
				activity.checkUpdate(application.getSettings());
			}
			break;
		case 2:
			TtsSettings config = TtsSettings.getInstance(activity
					.getApplicationContext());
			// Message 2 posts itself again, which turns it into a polling loop. It ends only when
			// isCheckRequested turns false; for example, three pending polls add 1.5 s.
			if (config.isCheckRequested()) {
				activity.handler.sendMessageDelayed(
						activity.handler.obtainMessage(2),
						500);
			} else {
				activity.startMain();
			}
			break;
		default:
			break;
		}
	}
}
