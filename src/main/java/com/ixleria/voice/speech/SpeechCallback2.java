package com.ixleria.voice.speech;

public interface SpeechCallback2 {
	
	public void onStatusChanged();
	/**
	 * result is the request id on completion with a null message, or -1 with the error text.
	 */
	public void onSpeakResult(int result,String errMsg);
	public void onLoadingFinished(boolean successd);
	public void onSettingsChanged();
}
