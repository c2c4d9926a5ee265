/*
 * Offline text-to-speech backend built on the Baidu synthesizer. Static helpers check the feature
 * flag and the bd_etts and bds native libraries, and copy the text and female-voice model files
 * from raw resources into the data directory. The constructor loads the native libraries once per
 * process and resolves that directory. init then creates the synthesizer, points it at the license
 * and model files, starts the engine and reports loading as finished. speak, stop and the
 * BaiduListener callbacks share pendingRequest, where -1 means idle, so only one utterance runs at
 * a time.
 */
package com.ixleria.voice.speech;

import android.content.Context;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.DataInfoUtils;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.StorageTools;
import com.ixleria.voice.RawIds;

import java.util.Locale;

public class BaiduSpeechSupport extends SpeechBase {
	 
	 /**
	  * Static, so the native libraries are loaded at most once per process across all instances.
	  */
	 private static boolean enginesLoaded = false;

	 private  SpeechSynthesizer           synthesizer = null;
	 
	 /**
	  * Id of the utterance now speaking, or -1 when idle; BaiduListener also reads and resets it.
	  */
	 int                           pendingRequest =-1;
	 
	 private String dataDir = null;
	 
	 /**
	  * Set in init; BaiduListener deletes this file on errors containing 1001 or 1002.
	  */
	 String licenseFile = null;
	 
	 SpeechSynthesizerListener synthesizerListener =new BaiduListener(this);
	 
	 
	 /**
	  * Copies each model file from raw resources only when it is missing, so repeated calls leave
	  * existing files alone. Names are appended directly, so dataDir must end with a separator, as
	  * getDataDir's result does.
	  */
	 public static void ensureDataFiles(Context context,String dataDir)
	 { 
	   String textModelFile   = dataDir+ "bd_etts_text.dat";
	   String speechModelFile = dataDir+ "bd_etts_speech_female.dat";
	     
	   if (!FileUtils.exists(speechModelFile))
	     StorageTools.copyRawResource(context, RawIds.bd_etts_speech_female, speechModelFile);
	 
	   if (!FileUtils.exists(textModelFile))
	     StorageTools.copyRawResource(context, RawIds.bd_etts_text, textModelFile);
	 
	   
	 }
	 
	 public static boolean isAvailable(Context context,SpeechConfig params) {
		 
		 if ( (params.isBaiduEngineEnabled()) &&
			  (SpeechUtils.isLibraryInstalled(context, "bd_etts")) &&
			  (SpeechUtils.isLibraryInstalled(context, "bds")) 
			 )
			return true;
		 else 
		    return false;
	 }
	 
     /**
      * Returns true when the engine is unavailable, since there is then nothing to check;
      * otherwise true only if both model files exist.
      */
     public static boolean hasData(Context context,SpeechConfig params,String dataDir) {
    	 
    	  boolean exists = true;
   	   	   
   	      if (isAvailable(context,params)) {
    	
    	     String textModelFile   = dataDir+ "bd_etts_text.dat";
    	     String speechModelFile = dataDir+ "bd_etts_speech_female.dat";
    	 
    	     if (!FileUtils.exists(speechModelFile))
    	    	 exists = false;
    	     else if (!FileUtils.exists(textModelFile))
    	    	 exists = false;
    	  }
    	  
    	  return exists;
     }
	 
	 public BaiduSpeechSupport(Context context,SpeechConfig params)
	 {
		    super(context,params);
		    this.loadNativeLibs(context);
		    
		    // getDataDir appends .data/ to the configured root, which is why the model names are
		    // joined without an extra separator.
		    this.dataDir = SpeechPaths.getDataDir(params.getDataDir());
	 }
	 

     private void loadNativeLibs(Context context) {
  	   
  	   // The flag is set even when a load throws, so a failed load is not retried in this process.
  	   // Each library is loaded only if SpeechUtils reports it installed.
  	   if (!enginesLoaded) {
  		   
  		   try {
  	   	       
  			   if (SpeechUtils.isLibraryInstalled(context,"BDSpeechDecoder_V1"))
  	   	         System.loadLibrary("BDSpeechDecoder_V1");
  	   	   
  			   if (SpeechUtils.isLibraryInstalled(context,"bd_etts"))
   	   	         System.loadLibrary("bd_etts");
  	   	   
  			   if (SpeechUtils.isLibraryInstalled(context,"bds"))
   	   	         System.loadLibrary("bds");
  		   }
  		   catch (Exception | UnsatisfiedLinkError e) {
  			   e.printStackTrace();
  		   }
  	   
  	       enginesLoaded = true;
  	   }

     }
     
       
	 
	 @Override
     protected void destroy() {
	 }


		@Override
		public void init() {
			 
			 this.synthesizer = SpeechSynthesizer.newInstance(2, mContext, "holder", synthesizerListener);
 	         this.synthesizer.setApiKey(mParams.getBaiduKey(), mParams.getBaiduSecret());
   
 	         
 	         // The license name comes from the app package via SpeechPaths and sits in the same
 	         // data directory as the models.
 	         licenseFile = dataDir+ "/"+SpeechPaths.getLicenseFileName(mContext);
 	         this.synthesizer.setParam("tts_license_file", licenseFile);

 	         // offline model files
 	         // Same file names that ensureDataFiles copies.
 	         String textModelFile = dataDir+ "bd_etts_text.dat";
 	         String speechModelFile = dataDir+ "bd_etts_speech_female.dat";

             synthesizer.setParam("tts_text_model_file", textModelFile);
 	         synthesizer.setParam("tts_speech_model_file", speechModelFile);


 	         DataInfoUtils.verifyDataFile(textModelFile);

           	 synthesizer.setParam("tts_thread_priority", "10");
           	 
         	 synthesizer.setParam("tts_vocoder_optimization", "0");
         	 
         	 DataInfoUtils.getDataFileParam(textModelFile, 0);
         	 DataInfoUtils.getDataFileParam(textModelFile, 1);
         	 DataInfoUtils.getDataFileParam(textModelFile, 2);
         	 DataInfoUtils.getDataFileParam(textModelFile, 3);
         	 DataInfoUtils.getDataFileParam(textModelFile, 4);
         	 
         	 synthesizer.initEngine();

         	 // Sent with true unconditionally once initEngine returns.
         	 sendMessage(SpeechBase.MSG_LOADING_FINISHED,true);
         	 
		}

		@Override
		boolean setLanguage(Locale locale) {
			// Accepts every locale, so Speaker.speak never skips this engine because of its
			// language.
			return true;
		}

		@Override
		void setRate(int rate) {
			
			// Maps the 0 to 8 rate scale onto the spd parameter; for example, rate 2 becomes "5".
			// Rates 6, 7 and 8 all give 9, and any other value leaves spd unchanged.
			if (rate == 0) synthesizer.setParam("spd", String.valueOf(3));
			else if (rate == 1) synthesizer.setParam("spd", String.valueOf(4));
			else if (rate == 2) synthesizer.setParam("spd", String.valueOf(5));
			else if (rate == 3) synthesizer.setParam("spd", String.valueOf(6));
			else if (rate == 4) synthesizer.setParam("spd", String.valueOf(7));
			else if (rate == 5) synthesizer.setParam("spd", String.valueOf(8));
			else if (rate == 6) synthesizer.setParam("spd", String.valueOf(9));
			else if (rate == 7) synthesizer.setParam("spd", String.valueOf(9));
			else if (rate == 8) synthesizer.setParam("spd", String.valueOf(9));
		}

		
		
		@Override
		public boolean speak(String text, int requestId) {

			// One utterance at a time: a call while one is pending returns false instead of
			// queueing.
			if (pendingRequest!=-1)
				return false;
				
			synthesizer.speak(text);
			pendingRequest = requestId;

			return true;
		}

		@Override
		public void stop() {
			
			synthesizer.cancel();
			// Clearing here as well as in the listener frees speak immediately after cancel.
			pendingRequest = -1;
		}

}
