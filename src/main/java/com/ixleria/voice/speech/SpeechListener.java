/*
 * Receives engine events dispatched by SpeechMessageHandler on the handler's thread.
 */
package com.ixleria.voice.speech;

public interface SpeechListener {
	
	public void onStatusChanged();
	public void onSpeakResult(int result,String errMsg);
	public void onLoadingFinished(boolean succeeded);
	public void onSettingsChanged();
}
