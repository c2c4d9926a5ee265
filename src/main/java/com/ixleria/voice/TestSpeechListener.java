package com.ixleria.voice;

import com.ixleria.voice.speech.SpeechListener;

/**
 * SpeechListener whose callbacks all do nothing. It keeps the activity reference but never uses
 * it.
 */
class TestSpeechListener implements SpeechListener {
	TestSpeechListener(final TestActivity activity) {
    this.activity = activity;
  }

  final TestActivity activity;

	@Override
	public void onLoadingFinished(boolean succeeded) {
	}

	@Override
	public void onSpeakResult(int result, String errMsg) {
	}

	@Override
	public void onSettingsChanged() {
	}

	@Override
	public void onStatusChanged() {
	}

}
