/*
 * Receives the cloud speech SDK's initialization result for an OnlineSpeechSupport instance and
 * only logs an error when the code is not success.
 */
package com.ixleria.voice.speech;

import android.util.Log;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;

class IflyInitListener implements InitListener 
{
	final OnlineSpeechSupport speech ;
	
	IflyInitListener( OnlineSpeechSupport speech )
	{
		this.speech = speech ;
	}
	
	@Override
	public void onInit( int code )
	{
		if ( code != ErrorCode.SUCCESS )
			Log.e( "SpeechIfly", "now init return error: " + code  );
	}
	
}
