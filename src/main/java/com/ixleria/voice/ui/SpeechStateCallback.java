/*
 * Declares five no-argument notifications named ready, error, start, end and cancel; implementers
 * decide what each one does.
 */
package com.ixleria.voice.ui;

public interface SpeechStateCallback {
	void onReady();

	void onError();

	void onStart();

	void onEnd();

	void onCancel();
}
