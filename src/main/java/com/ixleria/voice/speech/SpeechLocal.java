/*
 * Local text-to-speech backend that delegates every operation to a LyraTts instance rooted at the
 * configured data directory, with a LocalTtsCallback attached. Static helpers test whether the
 * engine is enabled and installed, check its data files, and extract those files from a raw zip
 * resource.
 */
package com.ixleria.voice.speech;

import android.content.Context;

import com.ixleria.tts.LyraTts;
import com.ixleria.voice.RawIds;

import java.util.Locale;

public class SpeechLocal extends SpeechBase {

	private static final String TAG ="SpeechLocal";
	private static final boolean mDebug = false;
	
	private LyraTts mTts = null;
	
	
	
	public static boolean isEnable(Context context,SpeechConfig params) {
		
		
		if ( (params.isLocalEngineEnabled()) && 
			(LyraTts.isEngineAvailable(context)) )
			return true;
		else 
			return false;
	}
	
	
	
	/**
	 * Returns true when the engine is disabled, so a caller sees no missing data to install.
	 */
	public static boolean checkData(Context context,SpeechConfig params,String dataDir) {
		
		
		if (!isEnable(context,params))
			return true;
		else
			return LyraTts.hasDataFiles(context, dataDir);

	}
		
	public static void installData(Context context,String dataDir) {
		LyraTts.extractRawZip(context, RawIds.lvoice_data, dataDir);
	}
	
	
	
	public SpeechLocal(Context context,SpeechConfig params)
	{
		
		super(context,params);
		
		mTts = new LyraTts(context,SpeechPaths.getDataDir(params.getDataDir()));
		mTts.setCallback(new LocalTtsCallback(this));
	}

	@Override
	public void init() {

		mTts.initialize();
	}

	@Override
	protected void destroy() {

		mTts.shutdown();
	}

	@Override
	public boolean setLanguage(Locale locale)  {

		// Speaker.speak and isReady depend on this result, so an unsupported locale blocks
		// speaking.
		return (mTts.isLocaleSupported(locale));
	}

	@Override
	public void setRate(int rate) {

		mTts.setRate(getRateValue(rate));
	}

	@Override
	public boolean speak(String text,int requestId) {

		return mTts.speak(text, requestId);
	}

	@Override
	public void stop() {

		mTts.stop();
	} 
	
	/**
	 * Maps the 0 to 8 rate scale to values from 60 to 200; for example, rate 5 gives 150. Other
	 * rates give 100.
	 */
	private int getRateValue(int rate) {

	       int rateValue = 100;
	       if (rate == 0) rateValue = 60;
	       else if (rate == 1) rateValue = 80;
	       else if (rate == 2) rateValue = 100;
	       else if (rate == 3) rateValue = 116;
	       else if (rate == 4) rateValue = 133;
	       else if (rate == 5) rateValue = 150;
	       else if (rate == 6) rateValue = 166;
	       else if (rate == 7) rateValue = 183;
	       else if (rate == 8) rateValue = 200;

	       return rateValue;
	}
}
