/*
 * Click handler that opens the TTS settings screen, falling back to the system settings when
 * openTtsSettings returns false.
 */
package com.ixleria.voice;

import android.view.View;

import com.ixleria.voice.speech.SpeechUtils;

class TtsSettingsClickListener implements View.OnClickListener {

	final TestActivity activity;

	TtsSettingsClickListener(final TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!SpeechUtils.openTtsSettings(activity)) {
			SpeechUtils.openSystemSettings(activity);
		}

	}

}
