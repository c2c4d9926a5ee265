/*
 * Forwards engine-change events from the dialog helper to the Speaker's playback callback as a
 * dismiss, when one is set.
 */
package com.ixleria.voice.speech;

import com.ixleria.voice.ui.EngineChangeListener;

class ControlListener implements EngineChangeListener {

    final Speaker controller;
	ControlListener(Speaker controller) {
		this.controller = controller;
	}
	
	@Override
	public void onChanged() {

		if (controller.callback != null)
			controller.callback.onDismiss();
	}

}
