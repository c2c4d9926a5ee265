/*
 * Notified when an EngineChecker check has finished and settings are updated.
 */
package com.ixleria.voice.speech;

public interface SpeechCallback {
	
	void onCheckComplete();

}
