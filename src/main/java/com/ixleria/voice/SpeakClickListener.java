/*
 * Click handler that speaks the activity's text input through its tts object, first toasting a
 * warning when the volume check fails. When speak returns false, it toasts an install hint if no
 * system voices exist, or a settings hint if the TTS defaults check fails, and it always logs the
 * result.
 */
package com.ixleria.voice;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixleria.voice.speech.SpeechUtils;

class SpeakClickListener implements View.OnClickListener {

	final TestActivity activity;

	SpeakClickListener(final TestActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		if (!SpeechUtils.isVolumeOk(activity)) {
			Toast.makeText(activity, "volume too low !", Toast.LENGTH_LONG)
					.show();
		}
		boolean toSpeak = activity.tts.speak(
				activity.textInput.getText()
						.toString(), 5);
		if (!toSpeak) {
			if (!activity.tts.getSettings()
					.hasSystemVoices(activity)) {
				Toast.makeText(activity,
						"please install system engine",
						Toast.LENGTH_LONG).show();
			} else {
				if (!SpeechUtils.isTtsDefaultsOk(activity)) {
					Toast.makeText(activity,
							"need set system",
							Toast.LENGTH_LONG).show();
				}
			}
		}
		Log.e("TestActivity",
				"speak return " + toSpeak);
	}

}
