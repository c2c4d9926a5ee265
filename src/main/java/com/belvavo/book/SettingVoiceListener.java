/*
 * Shows the speech engine selector from the shared TtsSettings instance over the settings activity
 * when clicked.
 */
package com.belvavo.book;

import android.view.View;

import com.ixleria.voice.ui.TtsSettings;

class SettingVoiceListener implements
		View.OnClickListener {
	SettingVoiceListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TtsSettings settings = TtsSettings.getInstance(this.activity);
		settings.showEngineSelector(this.activity);
	}

	final SettingActivity activity;
}
