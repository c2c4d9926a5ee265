package com.ixleria.voice.speech;

import android.speech.tts.TextToSpeech;

 /**
  * Finishes an EngineChecker run once its temporary TextToSpeech has initialized.
  */
 class TtsInitListener implements TextToSpeech.OnInitListener {

	 final EngineChecker owner;
	 
	TtsInitListener(EngineChecker owner) {
		this.owner = owner;
	}
	
	@Override
	public void onInit(int status) {

		if (status == TextToSpeech.SUCCESS && owner.tts!=null) {

			// The default engine is used only when it supports the locale at some level;
			// otherwise, or on init failure, chooseEngine decides.
			if (owner.tts.isLanguageAvailable(owner.locale)==TextToSpeech.LANG_AVAILABLE 
					|| owner.tts.isLanguageAvailable(owner.locale)==TextToSpeech.LANG_COUNTRY_AVAILABLE
					|| owner.tts.isLanguageAvailable(owner.locale)==TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
					
				final String defaultengine = owner.tts.getDefaultEngine();					
					
				owner.applyEngine(defaultengine);
				
			}
			else
				 owner.applyEngine(null);
		 } else {
			 
			 owner.applyEngine(null);
		 }
		 
		 // The TextToSpeech existed only for this query, so it is shut down before the callback.
		 if (owner.tts!=null) {
        	   owner.tts.shutdown();
        	   owner.tts = null;		 
		 }
		 
		 if (owner.checkCallback!=null) 
			 owner.checkCallback.onCheckComplete();
		 
	}

}
