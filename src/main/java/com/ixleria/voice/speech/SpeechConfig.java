/*
 * Reads and writes the speech settings through the inherited prefs and editor: language, rate
 * level, chosen engine, keys, the system engine package, and per-engine enable and recommend
 * flags. Each setter commits at once. Getters fall back to defaults when a key is absent: true for
 * every enable and recommend flag, 0 for the engine, and null for strings. The locale and rate
 * getters derive their values, falling back to the device locale and to the system TTS rate.
 */
package com.ixleria.voice.speech;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.ixleria.tools.util.Preferences;

import java.util.Locale;

public class SpeechConfig extends Preferences 
{
	public SpeechConfig( Context context )
	{
		super( context ) ;
	}

	/**
	 * Reverses the form written by setLocale and the form of Locale.toString. The limit of -1
	 * keeps trailing empty parts, so "en_" gives ["en", ""] and then Locale("en", ""). With three
	 * parts, a third part starting with "#" (a script or extension, as in "zh_CN_#Hans") is
	 * dropped. With four or more parts, only the first three are used.
	 */
	private Locale parseLocale( String localeString )
	{
		String [] parts = localeString.split( "_", -1 ) ;
		if ( parts.length == 1 )
			return new Locale( parts[0] ) ;
		
		if ( parts.length == 2 )
			return new Locale( parts[0], parts[1] ) ;
		
		if ( parts.length == 3 )
		{
			if ( !parts[2].startsWith( "#" ) )
				return new Locale( parts[0], parts [1], parts[2] ) ;
			
			return new Locale( parts[0], parts [1] ) ;
		}
		
		return new Locale( parts[0], parts [1], parts[2] ) ;
	}
	
	public Locale getLocale( ) 
	{
		Locale locale = null ;
		// With no stored "speech_lang" the device default locale is returned; a stored value is
		// always parsed into a Locale.
		String langString = prefs.getString( "speech_lang", null ) ;
		if ( langString != null )
		{
			locale = parseLocale( langString ) ;
		}
		
		if ( locale == null )
		{
			locale = Locale.getDefault() ;
		}
		
		return locale ;
	}
	
	public int getRate( ) 
	{
		// Level 2 is the default and maps to normal speed on the 0..8 scale used by
		// SystemSpeechSupport.
		int rate = 2 ; 
		int value = prefs.getInt( "speech_rate", -1 ) ;
		if ( value != -1 )
		{
			rate = value ;
		}
		else
		{
			try 
			{
				// map the system default TTS rate onto levels 0..8
				value = Settings.Secure.getInt( context.getContentResolver( ), "tts_default_rate" ) ;
				// Only these exact system values are mapped; any other value, such as 120, leaves
				// the level at 2.
				if ( value == 400 )
					rate = 8 ;
				else if ( value == 350 )
					rate = 7 ;
				else if ( value == 300 )
					rate = 6 ;
				else if ( value == 250 )
					rate = 5 ;
				else if ( value == 200 )
					rate = 4 ;
				else if ( value == 150 )
					rate = 3 ;
				else if ( value == 100 )
					rate = 2 ;
				else if ( value == 80 )
					rate = 1 ;
				else if ( value == 60 )
					rate = 0 ;
			}
			catch ( Settings.SettingNotFoundException e ) 
			{
				e.printStackTrace();
				// Storing 2 makes later calls take the stored-value branch, so the system setting
				// is not read again.
				setRate( 2 ) ; 
			}
		}	
		return rate ;
	}
	
	public int getEngine( ) 
	{
		return prefs.getInt( "speech_engine", 0 ) ;
	}	
	
	public String getBaiduKey( )
	{
		return prefs.getString( "speech_baidu_key", null ) ;
	}
	
	public String getBaiduSecret( )
	{
		return prefs.getString( "speech_baidu_secret", null ) ;
	}
	
	public String getSystemEngine( )
	{
		return prefs.getString( "speech_system_engine", null ) ;
	}	
	
	public boolean isLocalRecommend( )
	{
		return prefs.getBoolean( "speech_local_recommend_system", true ) ;
	}	
	
	public boolean isOnlineRecommend( )
	{
		return prefs.getBoolean( "speech_online_recommend_system", true ) ;
	}	
	
    public boolean isLocalEngineEnabled( )
    {
    	return prefs.getBoolean( "speech_local_engine_enable", true ) ;    	
    }
    
    public boolean isOnlineEngineEnabled( )
    {
    	return prefs.getBoolean( "speech_online_engine_enable", true ) ;    	
    }    

    public boolean isBaiduEngineEnabled( )
    {
    	return prefs.getBoolean( "speech_baidu_engine_enable", true ) ;    	
    }
    
    public boolean isSystemEngineEnabled( )
    {
    	return prefs.getBoolean( "speech_system_engine_enable", true ) ;    	
    }    
    
	public void setLocalRecommend( boolean value )
	{
		editor.putBoolean( "speech_local_recommend_system", value ) ;
		editor.commit() ;
	}

	public void setOnlineRecommend( boolean value )
	{
		editor.putBoolean( "speech_online_recommend_system", value ) ;
		editor.commit() ;
	}
	
	public void setSystemEngine( String value )
	{
		editor.putString( "speech_system_engine", value ) ;
		editor.commit() ;
	}
	
	public void setEngine( int value )
	{
		editor.putInt( "speech_engine", value ) ;
		editor.commit() ;
	}
	

	public void setBaiduKey( String value )
	{
		editor.putString( "speech_baidu_key", value ) ;
		editor.commit() ; 
	}
		
	public void setBaiduSecret( String value )
	{
		editor.putString( "speech_baidu_secret", value ) ;
		editor.commit() ; 
	}

	public String getIflyId( )
	{
		return prefs.getString( "speech_ifly_id", null ) ;
	}
	
	public void setIflyId( String value )
	{
		editor.putString( "speech_ifly_id", value ) ;
		editor.commit() ; 
	}
	
	public void setRate( int value ) 
	{
		editor.putInt( "speech_rate", value ) ;
		editor.commit() ;
	}	

	public void save( )
	{
		editor.commit() ;
	}

	/**
	 * Set when the engine data must be installed again, whatever the version.
	 */
	public boolean hasForceUpdate( )
	{
		return prefs.getBoolean( "speech_force_update", false ) ;
	}

	public void setLocale( Locale locale) 
	{
		if ( locale != null )
		{
			// Stored lowercased as "language_country", so Locale.US becomes "en_us"; a locale with
			// no country becomes "en_", which parseLocale reads back as language only.
			String str = locale.getLanguage( ).toLowerCase() + "_" + locale.getCountry().toLowerCase( ) ;
			Log.e( "SpeechParams", "now save lang: " + str ) ;
			editor.putString( "speech_lang", str ) ;
			editor.commit() ;
		}
	}	

	
}
