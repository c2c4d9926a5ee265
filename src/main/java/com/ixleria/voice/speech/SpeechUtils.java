/*
 * Static helpers for the speech module. They cover network, volume, accessibility and touch-only
 * checks; parsing and matching "language-country" strings against a Locale; detecting installed
 * engines and native libraries; listing TTS engines; and opening the component download page, the
 * TTS settings and the system settings. Each method is independent and needs only a Context, with
 * no shared state except the debug-logging switch read by matchesLocale.
 */
package com.ixleria.voice.speech;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import com.iflytek.cloud.SpeechUtility;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.PackageTools;
import com.ixleria.voice.ui.TtsDialogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SpeechUtils 
{
	/**
	 * When true, matchesLocale logs the split parts and the locale's names and codes.
	 */
	private static boolean debugLogging = false ;
	
	/**
	 * Returns the ConnectivityManager type of the active network, or -1 when the context is null
	 * or no active network is available.
	 */
	public static int getNetworkType( Context context ) 
	{	
		if ( context != null )
		{		
			ConnectivityManager cm = (ConnectivityManager)context.getSystemService( Context.CONNECTIVITY_SERVICE ) ;
			NetworkInfo info = cm.getActiveNetworkInfo() ;
			if ( info != null && info.isAvailable() )
			{
				return info.getType() ;
			}
		}
		return -1 ;	
	}
	
	/**
	 * Splits at the first "-", or at the first "_" if there is none, so "zh-CN" gives Locale("zh",
	 * "CN"). A string without either separator, such as "en", gives null. Everything after the
	 * separator becomes the country, so "en-US-x" gives the country "US-x".
	 */
	public static Locale parseLocale( String localeString )
	{
		Locale result = null ;
		int index = localeString.indexOf( "-" ) ;
		if ( index == -1 )
			index = localeString.indexOf( "_" ) ;
		
		if ( index != -1 )
		{
			String language = localeString.substring( 0, index ) ;
			String country = localeString.substring( index + 1 );
			if ( language != null && country != null )
			{
				result = new Locale( language, country ) ;
			}
		}
		
		return result ;		
	}

	public static boolean isLibraryInstalled( Context context, String name ) 
	{
		// For the name "foo" this checks <dataDir>/lib/libfoo.so.
		String testPath = context.getApplicationContext( ).getApplicationInfo( ).dataDir + "/lib/lib" + name + ".so" ;
		return FileUtils.exists( testPath ) ;
	}

	/**
	 * The language part may match the locale's code, display name or ISO3 code, or be the literal
	 * "cmn". Any language containing "zh" then matches without a country check, so "zh-TW" matches
	 * Locale("zh", "CN"). For other languages, the country part must match the code, display name,
	 * ISO3 code or "cmn". For example, "eng-USA" matches Locale.US through the ISO3 codes, while
	 * "cmn-CN" still needs its country "CN" to match.
	 */
	public static boolean matchesLocale( Locale currentLocale, String localeString ) 
	{
		if ( currentLocale == null || localeString == null )
			return false ;

		boolean result = false ;
		int index = localeString.indexOf( "-" ) ;
		if ( index == -1 )
			index = localeString.indexOf( "_" ) ;
		if ( index != -1 )
		{
			String languageString = localeString.substring( 0, index ) ;
			String countryString = localeString.substring( index + 1 );
			if ( languageString != null && countryString != null )
			{
				if ( debugLogging )
				{
					Log.i( "SpeechTools", "match " + localeString + ", language " + languageString + ", country " + countryString ) ; 
					Log.i( "SpeechTools", currentLocale.getDisplayCountry() + currentLocale.getCountry() + currentLocale.getISO3Country() ) ;
					Log.i( "SpeechTools", currentLocale.getDisplayLanguage() + currentLocale.getLanguage() + currentLocale.getISO3Language() ) ;
				}
				
				if ( languageString.equalsIgnoreCase( currentLocale.getLanguage( ) ) ||
					 languageString.equalsIgnoreCase( currentLocale.getDisplayLanguage( ) ) ||
					 languageString.equalsIgnoreCase( currentLocale.getISO3Language( ) ) || 
					 languageString.equalsIgnoreCase( "cmn" ) )
				{
					if ( languageString.toLowerCase().indexOf( "zh" ) != -1 )
						result = true ;
					else if ( countryString.equalsIgnoreCase( currentLocale.getCountry( ) ) || 
							  countryString.equalsIgnoreCase( currentLocale.getDisplayCountry() ) ||
							  countryString.equalsIgnoreCase( currentLocale.getISO3Country() ) ||
							  countryString.equalsIgnoreCase( "cmn" ) )
						result = true ;
				}
			}				
		}
		return result ;
	}


	public static boolean isVolumeOk( Context context ) 
	{
		AudioManager audioManager = (AudioManager)context.getSystemService( Context.AUDIO_SERVICE ) ;

		int maxVolume = audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC ) ;
		int curVolume = audioManager.getStreamVolume( AudioManager.STREAM_MUSIC ) ;
		
		// A zero maximum returns false here, which also avoids division by zero below.
		if ( maxVolume == 0 )
			return false ;

		// Integer percentage: with a maximum of 15, a volume of 1 gives 6 (too low) and a volume
		// of 2 gives 13 (acceptable).
		if ( ( curVolume * 100 / maxVolume ) < 10 )
			return false ;

		return true ;
	}

	public static boolean isIflyInstalled( Context context )
	{
		// Scans every installed package for an exact package-name match.
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages( 0 ) ;
		for ( int i = 0; i < packages.size(); i++ ) 
		{
			PackageInfo packageInfo = packages.get( i ) ;
			if ( packageInfo.packageName.equals( "com.iflytek.speechcloud" ) )
			{
				return true ;
			}
		}
		return false ;
	}
	
	/**
	 * Views the download URL reported by the cloud speech SDK; any exception, whether fetching the
	 * URL or starting the activity, yields false.
	 */
	public static boolean openComponentUrl( Context context )
	{
		try
		{
			Uri uri = Uri.parse( SpeechUtility.getUtility( ).getComponentUrl( ) ) ;
			context.startActivity( new Intent( Intent.ACTION_VIEW, uri ) ) ;
			return true ;
		}
		catch( Exception e )
		{
			e.printStackTrace() ;			
		}
		return false ;
	}
	
	public static boolean isAccessibilityEnabled( Context context )
	{
		boolean enabled = false ;
		try 
		{
			// Only a value of exactly 1 counts as enabled; a missing setting yields false.
			enabled = Settings.Secure.getInt( context.getContentResolver( ), Settings.Secure.ACCESSIBILITY_ENABLED ) == 1 ;
		}
		catch( Settings.SettingNotFoundException e )
		{
			e.printStackTrace() ;
		}
		return enabled ;
	}

	/**
	 * Lists every activity that answers the TTS data-check intent, as a raw list of
	 * SpeechEngineInfo. There is one entry per activity, with no removal of duplicates. The name
	 * is the application's declared class name, or the app label when that is null.
	 */
	public static ArrayList getEngineList( Context context )
	{
		Intent checkIntent = new Intent( ) ;
		checkIntent.setAction( TextToSpeech.Engine.ACTION_CHECK_TTS_DATA ) ; 
		List<ResolveInfo> list = context.getPackageManager().queryIntentActivities( checkIntent, PackageManager.GET_META_DATA ) ; 
		ArrayList result = new ArrayList() ;
		
		for ( int i = 0; i < list.size(); i++ ) 
		{
			SpeechEngineInfo engineInfo = new SpeechEngineInfo() ;
			engineInfo.packageName = list.get( i ).activityInfo.applicationInfo.packageName ;
			engineInfo.activityName = list.get( i ).activityInfo.applicationInfo.name ;
			
			if ( engineInfo.activityName == null )
				engineInfo.activityName = PackageTools.getAppLabel( context, engineInfo.packageName );
			
			result.add( engineInfo ) ;
		}
		return result ;
	}
	
	public static boolean isTtsDefaultsOk( Context context )
	{
		// Before Ice Cream Sandwich, "tts_use_defaults" set to 1 makes the system settings
		// override the app's, so the result is false; from Ice Cream Sandwich on the result is
		// always true.
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH )
		{
			if ( Settings.Secure.getInt( context.getContentResolver( ), "tts_use_defaults", 0 ) == 1 )
			{
				return false ;
			}
		}

		return true ;
	}

	/**
	 * Opens the system TTS settings screen; false when this device has none.
	 */
	public static boolean openTtsSettings( Context context )
	{
		Intent intent = TtsDialogHelper.buildSettingsIntent( context ) ;
		if ( intent == null )
			return false ;
		try
		{
			// NEW_TASK lets this start from a non-Activity context, such as a service or the
			// application context.
			intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK ) ;
			context.startActivity( intent ) ;
			return true ;
		}
		catch( Exception e )
		{
			e.printStackTrace() ;
		}
		return false ;
	}

	public static void openSystemSettings( Context context )
	{
		// Unlike openTtsSettings, this does not catch failures to start the activity.
		Intent intent = new Intent( Settings.ACTION_SETTINGS ) ;
		intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK ) ;
		context.startActivity( intent ) ;
	}

	/**
	 * A touch screen with no trackball, d-pad or wheel to move focus.
	 */
	public static boolean isTouchOnly( Context context )
	{
		return context.getResources( ).getConfiguration( ).navigation == Configuration.NAVIGATION_NONAV ;
	}
}
