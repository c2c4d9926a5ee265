/*
 * Click handler that asks the activity's tts settings object to open its voice settings for the
 * activity.
 */
package com.ixleria.voice;

import android.view.View;

class EngineCheckClickListener implements View.OnClickListener {
	
	final TestActivity activity;
	EngineCheckClickListener(final TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.tts.getSettings().openVoiceSettings(activity);
	}

}
