/*
 * Finishes SystemSpeechSupport startup once TextToSpeech has initialized. On success, on Froyo up
 * to but not including Ice Cream Sandwich, it selects the configured engine package, which the
 * constructor could not do on those versions. It then posts loading-finished with true. Any other
 * status posts loading-finished with false.
 */
package com.ixleria.voice.speech;

import android.annotation.SuppressLint;
import android.os.Build;
import android.speech.tts.TextToSpeech;

class SystemTtsInitListener implements TextToSpeech.OnInitListener 
{
	final SystemSpeechSupport tts ; 
	
	SystemTtsInitListener( SystemSpeechSupport tts )
	{
		this.tts = tts ;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onInit( int status ) 
	{
	    if ( status == TextToSpeech.SUCCESS ) 
		{
	        // older systems cannot pick the engine in the constructor
	        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO 
	        		&& Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH )
	        {
		        if ( tts.enginePackage != null && tts.engine != null )
		        {
		        	tts.engine.setEngineByPackageName( tts.enginePackage ) ;
		        }
	        }
	        
	        // This is posted only after any engine switch, so listeners see the final engine.
	        SpeechBase.sendMessage( SpeechBase.MSG_LOADING_FINISHED, true ) ;
		} 
	    else 
	    {	      
	        SpeechBase.sendMessage( SpeechBase.MSG_LOADING_FINISHED, false ) ;
		}
	}

}
