package com.ixleria.voice.speech;

import android.speech.tts.TextToSpeech;

/**
 * Reports a finished system utterance; its id is the request id SystemSpeechSupport.speak gave.
 */
class UtteranceListener implements TextToSpeech.OnUtteranceCompletedListener {

	final SystemSpeechSupport tts;

	UtteranceListener(SystemSpeechSupport tts) {
		this.tts = tts;
	}

	@Override
	public void onUtteranceCompleted(String utteranceId) {
		// The id must be decimal digits: Integer.valueOf throws NumberFormatException otherwise,
		// for example on "a1".
		SpeechBase.sendMessage(SpeechBase.MSG_SPEAK_COMPLETE, Integer.valueOf(utteranceId));
	}
}
