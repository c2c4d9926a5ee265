/*
 * Adapts the Android TextToSpeech engine to the SpeechBase interface. init creates the engine,
 * bound to a chosen package from Ice Cream Sandwich on, and SystemTtsInitListener reports
 * readiness asynchronously. setLanguage, setRate, speak and stop do nothing, or return false,
 * while engine is null, so they rely on init having run and succeeded. destroy stops any speech
 * and then shuts the engine down, leaving it null. speak passes the request id as the utterance id
 * so that UtteranceListener can report which request finished.
 */
package com.ixleria.voice.speech;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;
import java.util.Locale;

public class SystemSpeechSupport extends SpeechBase 
{
	TextToSpeech engine = null ;
	/**
	 * Package of the engine to use; null selects the system default engine.
	 */
	String enginePackage = null ;
	private TextToSpeech.OnInitListener initListener = new SystemTtsInitListener( this ) ; 
		
	public SystemSpeechSupport( Context context, SpeechConfig config, String enginePackage )
	{
		super( context, config ) ;
		this.enginePackage = enginePackage ;
	}
    
    public static boolean isAvailable( Context context, SpeechConfig config )
    {   	
    	return config.isSystemEngineEnabled() ;    	 
    }	
    
    @Override
    protected void destroy( )
    {
    	stop( ) ;
    	if ( engine != null )
    	{
    		engine.shutdown() ;
    		engine = null ;
    	}
    }
	
	@SuppressLint("NewApi") @Override
	public void init( )
	{
		try
		{
			// The constructor that takes a package exists only from Ice Cream Sandwich on; on
			// earlier versions SystemTtsInitListener selects the package after initialization.
			if ( enginePackage != null &&  Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH )
			{
				engine = new TextToSpeech( mContext, initListener, enginePackage ) ;
			}
			else
			{
				engine = new TextToSpeech( mContext, initListener ) ;
			}
		}
		catch( Exception e )
		{
			e.printStackTrace() ;
			// Leaving engine null on failure turns every later call into a no-op.
			engine = null ;
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public boolean setLanguage( Locale locale )
	{
		if ( engine != null )
		{
			int ret = engine.setLanguage( locale ) ;
			// Any other result, such as missing data or an unsupported language, returns false.
			if ( ret == TextToSpeech.LANG_COUNTRY_AVAILABLE 
					|| ret == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE
					|| ret == TextToSpeech.LANG_AVAILABLE )
			{
				return true ;
			}
		}
		
		return false ;
	}
	
	// maps a rate level 0..8 to a speech rate multiplier
	private float rateFromLevel( int rate )
	{
		// Level 2 is normal speed (1.0). Each step above adds 0.2, up to 2.2 at level 8. Levels 0
		// and 1 slow speech to 0.5 and 0.75. Any level outside 0..8 also gives 1.0.
		if ( rate == 0 )
			return 0.5f ;
		else if ( rate == 1 )
			return 0.75f ;
		else if ( rate == 2 )
			return 1.00f ;
		else if ( rate == 3 )
			return 1.20f ;
		else if ( rate == 4 )
			return 1.40f ;
		else if ( rate == 5 )
			return 1.60f ;
		else if ( rate == 6 )
			return 1.80f ;
		else if ( rate == 7 )
			return 2.00f ;
		else if ( rate == 8 )
			return 2.20f ;
		
		return 1.00f ;
	}
	
	@SuppressLint("NewApi")
	@Override
	public void setRate( int rate ) 
	{
		if ( engine != null )
		{
			engine.setSpeechRate( rateFromLevel( rate ) ) ;
		}
	}	

	@SuppressWarnings("deprecation")
	@Override
	public boolean speak( String text, int requestId ) 
	{
		if ( engine != null )
		{
			// The id is sent as text, so request 7 becomes utterance "7". QUEUE_FLUSH drops
			// whatever was queued or playing.
			engine.setOnUtteranceCompletedListener( new  UtteranceListener( this ) ) ;
			HashMap<String, String> params = new HashMap<String, String>();
			params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, 
					String.valueOf( requestId ) ) ;
			int ret = engine.speak( text, TextToSpeech.QUEUE_FLUSH, params ) ;
			// SUCCESS means the text was queued, not that it was spoken; completion arrives later
			// through the utterance listener.
			if ( ret == TextToSpeech.SUCCESS )
				return true ;
		}
		return false ;
	}
	

	@Override
	public void stop() 
	{
		if ( engine != null )
		{
			engine.stop() ;
		}		
	}
}
