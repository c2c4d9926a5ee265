package com.ixleria.voice;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixleria.voice.speech.SpeechUtils;

/**
 * Speaks the text box contents and explains a failure with a toast.
 */
class SpeakClickListener implements View.OnClickListener {

	final TestActivity activity;

	SpeakClickListener(final TestActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(View v) {
		// Low volume only warns; speaking is still attempted.
		if (!SpeechUtils.isVolumeEnough(activity)) {
			Toast.makeText(activity, "volume too low !", Toast.LENGTH_LONG)
					.show();
		}
		boolean toSpeak = activity.speaker.speak(
				activity.inputText.getText()
						.toString(), 5);
		// A failure is attributed first to a missing system engine, and only when one is
		// installed, to it not being set.
		if (!toSpeak) {
			if (!activity.speaker.getEngine()
					.isSystemEngineInstalled(activity)) {
				Toast.makeText(activity,
						"please install system engine",
						Toast.LENGTH_LONG).show();
			} else {
				if (!SpeechUtils.isSystemEngineSet(activity)) {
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
