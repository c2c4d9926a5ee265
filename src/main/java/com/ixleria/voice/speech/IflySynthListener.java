/*
 * Turns synthesis callbacks from the cloud speech SDK into updates of the shared
 * OnlineSpeechSupport state and into SpeechBase messages. Buffer and speak progress percentages go
 * into totalCount and doneCount, and each is followed by a status-changed message. On completion,
 * the pending request id is posted and then reset to -1.
 */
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
	public void onBufferProgress( int percent, int beginPos, int endPos, String info )
	{
		speech.totalCount = percent ;
		SpeechBase.sendMessage( SpeechBase.MSG_STATUS_CHANGED, null );
	}

	@Override
	public void onCompleted( SpeechError error )
	{
		// The id is posted before it is cleared, so the completion message carries the request
		// that just ended; it is posted even when error is non-null.
		SpeechBase.sendMessage( SpeechBase.MSG_SPEAK_COMPLETE, speech.pendingRequest );
		speech.pendingRequest = -1  ;
	}

	@Override
	public void onEvent( int eventType, int arg1, int arg2, Bundle obj )
	{		
	}

	@Override
	public void onSpeakBegin()
	{
		SpeechBase.sendMessage( SpeechBase.MSG_STATUS_CHANGED, null );
	}

	@Override
	public void onSpeakPaused()
	{
	}

	@Override
	public void onSpeakProgress( int percent, int beginPos, int endPos )
	{
		speech.doneCount = percent ;
		SpeechBase.sendMessage( SpeechBase.MSG_STATUS_CHANGED, null );
	}

	@Override
	public void onSpeakResumed()
	{		
	}

}
