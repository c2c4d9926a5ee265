/*
 * Reacts to changes in the watched system TTS settings: when the effective engine is auto or
 * system and no system engine package is stored, each TtsSettings listener gets onError.
 */
package com.ixleria.voice.ui;

import android.database.ContentObserver;
import android.os.Handler;

class TtsSettingsObserver extends ContentObserver {
	final TtsSettings owner;

	TtsSettingsObserver(TtsSettings owner, Handler handler) {
		super(handler);
		this.owner = owner;
	}

	@Override
	public void onChange(boolean selfChange)
	{
		if (((this.owner.getEffectiveEngine() == 0) || (this.owner.getEffectiveEngine() == 1))
				&& (this.owner.speechPreferences.getSystemEngine() == null)) {
			for (int i = 0; i < this.owner.listeners.size(); i++)
				((SpeechStateCallback) this.owner.listeners.get(i)).onError();
		}
	}
}
