/*
 * Translates settings UI events into Speaker actions: ready and error run the playback callback or
 * reload settings, start applies the rate, end signals changed settings, and cancel rebuilds the
 * engine.
 */
package com.ixleria.voice.speech;

import com.ixleria.voice.ui.SpeechStateCallback;

class UiEventListener implements SpeechStateCallback {

    final Speaker controller;
	UiEventListener(Speaker controller) {
		this.controller= controller;
	}
	
	@Override
	public void onReady() {

		if (controller.callback != null) controller.callback.onPrimaryAction();
		else controller.reloadSettings();
	}

	@Override
	public void onError() {

		if (controller.callback != null) controller.callback.onPrimaryAction();
		else controller.reloadSettings();
	}

	@Override
	public void onStart() {

		controller.applyRate();
	}

	@Override
	public void onEnd() {

		controller.notifySettingsChanged();
	}

	@Override
	public void onCancel() {
		controller.restartEngine();
		
	}

}
