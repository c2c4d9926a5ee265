/*
 * Reports that the local TTS engine has finished its work by posting a loading-finished message
 * with the value true.
 */
package com.ixleria.voice.speech;

import com.ixleria.tts.CompletionListener;

class LocalTtsCallback implements CompletionListener 
{
	final SpeechLocal localSpeech ;
	
	LocalTtsCallback( SpeechLocal localSpeech )
	{
		this.localSpeech = localSpeech ;
	}
	
	@Override
	public void onComplete() 
	{
		SpeechBase.sendMessage( SpeechBase.MSG_LOADING_FINISHED, true ) ;
	}

}
