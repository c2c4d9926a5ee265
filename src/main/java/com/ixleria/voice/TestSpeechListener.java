package com.ixleria.voice;

import com.ixleria.voice.speech.SpeechCallback2;

/**
 * SpeechCallback2 whose callbacks all do nothing. It keeps the activity reference but never uses
 * it.
 */
class TestSpeechListener implements SpeechCallback2 {
	TestSpeechListener(final TestActivity activity) {
    this.activity = activity;
  }

  final TestActivity activity;

	@Override
	public void onLoadingFinished(boolean arg0) {
	}

	@Override
	public void onSpeakResult(int arg0, String arg1) {
	}

	@Override
	public void onSettingsChanged() {
	}

	@Override
	public void onStatusChanged() {
	}

}
