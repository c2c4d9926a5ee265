package com.ixleria.voice.speech;

import android.os.Bundle;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

class IflySynthListener implements SynthesizerListener
{
	final OnlineSpeechSupport speech ; 
	
	IflySynthListener( OnlineSpeechSupport speech )
	{
		this.speech = speech ;
	}
	
	@Override
	public void onBufferProgress( int arg0, int arg1, int arg2, String arg3 )
	{
		// Buffer and speak progress are kept in fields; the message carries no payload.
		speech.totalCount = arg0 ;
		SpeechBase.sendMessage( 2, null );
	}

	@Override
	public void onCompleted( SpeechError arg0 )
	{
		// The request id is sent before being reset to -1, even when completion carries an error.
		SpeechBase.sendMessage( 1, speech.pendingRequest );
		speech.pendingRequest = -1  ;
	}

	@Override
	public void onEvent( int arg0, int arg1, int arg2, Bundle arg3 )
	{		
	}

	@Override
	public void onSpeakBegin()
	{
		SpeechBase.sendMessage( 2, null );
	}

	@Override
	public void onSpeakPaused()
	{
	}

	@Override
	public void onSpeakProgress( int arg0, int arg1, int arg2 )
	{
		speech.doneCount = arg0 ;
		SpeechBase.sendMessage( 2, null );
	}

	@Override
	public void onSpeakResumed()
	{		
	}

}
