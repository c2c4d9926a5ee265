package com.belvavo.book;

/**
 * A shake toggles playback; the detector is registered only while shaking is enabled.
 */
class ShakeToggleCallback implements ShakeListener {
	private final ReaderApplication application;

	ShakeToggleCallback(ReaderApplication application) {
		this.application = application;
	}

	@Override
	public void onShake() {
		// A 50 ms buzz confirms the shake before playback toggles.
		application.vibrator.vibrate(50);
		application.togglePlayer();
	}
}
