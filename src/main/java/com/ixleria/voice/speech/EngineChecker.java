/*
 * Discovers installed system TTS engines and decides which engine's voices TtsSettings offers.
 * checkEngines starts each engine's CHECK_TTS_DATA activity with its own request code, and the
 * host activity must pass the results to onActivityResult. That method records each engine's
 * voices and, once every engine has answered, creates a temporary TextToSpeech. Its
 * TtsInitListener calls applyEngine with the default or a chosen engine, shuts that instance down
 * and calls checkCallback. Request code 255 is a separate single-engine check whose voices go
 * straight to settings. setLocale should come first, since voice matching reads locale.
 */
package com.ixleria.voice.speech;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import com.ixleria.voice.ui.CheckActivity;
import com.ixleria.voice.ui.TtsSettings;

import java.util.ArrayList;
import java.util.Locale;

public class EngineChecker {

	
	private Context    context      = null;
	SpeechCallback     checkCallback= null;
	/**
	 * One EngineInfo per engine from the latest checkEngines call, kept in list order.
	 */
	private ArrayList     engines      = new ArrayList();
	
	Locale             locale       = null;
	TextToSpeech       tts          = null;

	private TextToSpeech.OnInitListener initListener   =  new TtsInitListener(this);
	

	/**
	 * Keeps engines that report at least one voice matching locale. Among those it prefers the
	 * iFlytek package, then the Baidu package, then the first match, and returns null when none
	 * match. For example, matches [x, com.baidu.tts] give com.baidu.tts.
	 */
	private String chooseEngine(ArrayList engines) {
		
		ArrayList matching = new ArrayList();
		
		for (int i=0;i<engines.size();i++) {

			if ( (((EngineInfo)engines.get(i)).availableVoices!=null) ) {
				for (int j=0;j<((EngineInfo)engines.get(i)).availableVoices.size();j++) {
					
					if (SpeechUtils.matchesLocale(locale, (String)((EngineInfo)engines.get(i)).availableVoices.get(j)) ) {
					
						matching.add(this.engines.get(i));
						break;
					}
				}
			}
		}
		
		
		//we choose engine w/ preferred locale supported

		if (matching.size() >0)  {
			
		   for (int i=0;i<matching.size();i++) {
		       if ((((EngineInfo)matching.get(i)).packageName.equalsIgnoreCase("com.iflytek.speechcloud")))
			       return ((EngineInfo)matching.get(i)).packageName;
		   }
		   
           for (int i=0;i<matching.size();i++) {
               if ((((EngineInfo)matching.get(i)).packageName.equalsIgnoreCase("com.baidu.tts")))
                   return ((EngineInfo)matching.get(i)).packageName;
           }
               
		   return ((EngineInfo)matching.get(0)).packageName;
		   
		} else
		    return null;
	}
	
	
	/**
	 * Waits until every engine's result has arrived; a single missing result keeps the
	 * TextToSpeech from being created.
	 */
	private void checkAllReady() {
		
		for (int i=0;i<engines.size();i++) {
			
			if (!((EngineInfo)engines.get(i)).checked) return;
		}
	
		initTts();
		
		return;
	}

	/**
	 * A null engine falls back to chooseEngine. If the package is still null or is not among the
	 * checked engines, locale options are cleared.
	 */
	void applyEngine(String engine) {
		
		if (engine == null)
			engine = chooseEngine(engines);
		
		if (engine!=null) {
		    for (int i=0;i<engines.size();i++) {
			    if (engine.equals(((EngineInfo)engines.get(i)).packageName)){
				    TtsSettings.getInstance(null).setLocaleOptions(engine, ((EngineInfo)engines.get(i)).availableVoices);
					return;
				}
		    }
		}

		TtsSettings.getInstance(null).setLocaleOptions(null,null);	
	}
	
	private void initTts() {
		
		tts = new TextToSpeech(context, initListener);
	}

	
	
	 public void onActivityResult(int requestCode, int resultCode, Intent data)
	 {

		   // Result of launchCheckIntent: any voices go to settings with no engine name, and the
		   // callback fires at once.
		   if (requestCode==255) {
			   
			   if (data!= null && data.hasExtra("availableVoices")) {
			       ArrayList   voices = data.getStringArrayListExtra("availableVoices");
			       TtsSettings.getInstance(null).setLocaleOptions(null,voices);
			   }
			   else 
			       TtsSettings.getInstance(null).setLocaleOptions(null,null);
			   
			   if (checkCallback!=null) checkCallback.onCheckComplete();
			   
		   } else if ( requestCode>=256 && requestCode<=356) {
			   
			   
			   // Codes 256 to 356 cover those assigned by checkEngines. A result is matched to its
			   // engine by requestCode, and one with no matching engine is dropped.
			   if (data!= null && data.hasExtra("availableVoices")) {
			       ArrayList   voices = data.getStringArrayListExtra("availableVoices");
			       ArrayList   unavailableVoices = data.getStringArrayListExtra("unavailableVoices");

			       for (int i=0;i<engines.size();i++) {
			    	   if (requestCode==((EngineInfo)engines.get(i)).requestCode) {
			    		   
			    		   ((EngineInfo)engines.get(i)).checked          = true;
			    		   ((EngineInfo)engines.get(i)).availableVoices  = voices;
			    		   ((EngineInfo)engines.get(i)).unavailableVoices= unavailableVoices;
			    		   
			    		   checkAllReady();
			    		   
			    		   return;
			    	   }
			       }
			   }
			   else {
			       // Without voice extras the engine still counts as checked, with null voices, so
			       // chooseEngine skips it but checkAllReady can complete.
			       for (int i=0;i<engines.size();i++) {
			    	   if (requestCode==((EngineInfo)engines.get(i)).requestCode) {
			    		   
			    		   ((EngineInfo)engines.get(i)).checked          = true;
			    		   checkAllReady();
			    		   
			    		   return;
			    	   }
			       }
			   }
		   }
	 }

	 /**
	  * Clears earlier results first. With no engines, the TextToSpeech is created directly so the
	  * init listener still applies settings and fires the callback. Engine i gets request code
	  * 256+i; for example, the third engine gets 258.
	  */
	 public void checkEngines(Activity activity) {
		
		 context = activity;
		 engines.clear();
		 
	     ArrayList engineInfos = SpeechUtils.getEngineList(activity);
		
		 if (engineInfos.size() <=0) {
			 
			 initTts();
			 return;
		 }
			 
		 for (int i=0;i<engineInfos.size();i++) {
			
			 EngineInfo engine   = new EngineInfo(this,(SpeechEngineInfo)engineInfos.get(i));
			 engine.requestCode  = 256+i;
									
			 engines.add(engine);
			
			 Intent     intent   = new Intent();
			
			 intent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
			 intent.setPackage(engine.packageName);
           
			 activity.startActivityForResult(intent, engine.requestCode);

		 }
	 }

	 public void setCallback(SpeechCallback listener) {
		   
		 checkCallback = listener;
	 }
	 
	 /**
	  * Request code 255 keeps this result apart from the per-engine checks in onActivityResult.
	  */
	 public void launchCheckIntent(CheckActivity activity,String engine) {
		 Intent intent = new Intent();

		intent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
		intent.setPackage(engine);

		activity.startActivityForResult(intent, 255);

	}

	 public void setLocale(Locale locale) {
		 
		 this.locale = locale;
	 }
}
