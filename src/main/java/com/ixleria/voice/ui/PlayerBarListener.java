package com.ixleria.voice.ui;

/**
 * What the player bar's buttons ask of its owner.
 */
public interface PlayerBarListener {

	/**
	 * One method per button, none with arguments: the owner reads whatever state it needs itself.
	 */
	void onPlay();

	void onPause();

	void onPrev();

	void onNext();

	void onBackward();

	void onForward();

	void onSetting();

	void onClose();
}
