/*
 * Online text-to-speech backend using the iFlytek cloud synthesizer. init registers the app id and
 * creates the synthesizer, reporting success according to whether one was created. speak applies
 * fixed voice parameters and starts synthesis with a shared listener, while stop and destroy end
 * it. pendingRequest, -1 when idle, limits the engine to one utterance at a time. doneCount and
 * totalCount are reset on each speak and stop and are read by isLoading.
 */
package com.ixleria.voice.speech;

import android.annotation.SuppressLint;
import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

import java.util.Locale;

public class OnlineSpeechSupport extends SpeechBase {
	 
	  private   SpeechSynthesizer              synthesizer = null; 
	  private InitListener                       initListener              = new IflyInitListener(this);
      private SynthesizerListener                synthesizerListener       = new IflySynthListener(this);
	 
	  int                             pendingRequest = -1;
	  int                             doneCount      = 0;
	  int                             totalCount     = 0;
	  

	  /**
	   * Maps the 0 to 8 rate scale to a 0 to 100 speed; for example, rate 4 gives 66. Out-of-range
	   * rates give 50.
	   */
	  private int mapSpeed(int rate) {
		  
	    int speed = 50;
		  
	    if (rate == 0) speed = 0;
		else if (rate == 1) speed = 25;
		else if (rate == 2) speed =  50;
		else if (rate == 3) speed = 58;
		else if (rate == 4) speed = 66;
		else if (rate == 5) speed = 75;
		else if (rate == 6) speed = 83;
		else if (rate == 7) speed = 91;
		else if (rate == 8) speed = 100;
		
		return speed;
	  }
	  
	  
	  /**
	   * Called before each utterance, so these fixed values replace any set earlier; speed is left
	   * to setRate.
	   */
	  private void applyParameters() {
		  if (synthesizer!=null) {
			
		      // cloud engine with the "xiaoyan" voice
		      synthesizer.setParameter("engine_type", "cloud");
		      synthesizer.setParameter("voice_name", "xiaoyan");
		      synthesizer.setParameter("pitch", "50");
		      synthesizer.setParameter("volume", "50");
		      synthesizer.setParameter("stream_type","3");
		  }
	  }
	  

	  
	  
	  /**
	   * Requires both the config flag and the msc native library.
	   */
	  public static boolean isAvailable(Context context,SpeechConfig params) {
		 if (params.isOnlineEngineEnabled() && SpeechUtils.isLibraryInstalled(context, "msc"))
			return true;
		 else
			return false;
	  }
	  
	  
      public OnlineSpeechSupport(Context context,SpeechConfig params)
      {
    	 super(context,params);
      }
      
	 
	  @Override
      protected void destroy()  {

    	   // stop clears the pending request and counters before the synthesizer is torn down.
    	   this.stop();
    	   
    	   if (this.synthesizer!=null) {

             this.synthesizer.stopSpeaking();	   
             this.synthesizer.destroy();
    		   
    		this.synthesizer = null;
    	}
	  }


		@Override
		public void init() {
			
		  try {
			  // Exceptions from either step are only printed; a failed synthesizer creation is
			  // reported through the false loading message below.
			  final String appid ="appid="+mParams.getIflyId();
			  SpeechUtility.createUtility(mContext,appid);
		  } catch (Exception e) {
				e.printStackTrace();
		  }
		  
		  try {
		    synthesizer =  SpeechSynthesizer.createSynthesizer(mContext, initListener);
		  } catch (Exception e) {
				e.printStackTrace();
		  }
		  
		  if (synthesizer==null)
	        sendMessage(SpeechBase.MSG_LOADING_FINISHED,false);
		  else
			sendMessage(SpeechBase.MSG_LOADING_FINISHED,true);
		 
		}
		
		@Override
		public boolean isLoading() {
			// After speak or stop both counters are zero, so this returns true. It returns false
			// once doneCount is below totalCount or totalCount is 100.
			return doneCount>=totalCount && totalCount!=100;
		}

		@SuppressLint("DefaultLocale")
		@Override
		public boolean setLanguage(Locale locale)  {

			return true;
		}

		@Override
		public void setRate(int rate) {

			if (synthesizer!=null) {
			    synthesizer.setParameter("speed", String.valueOf(mapSpeed(rate)));
			}
		}

		
		
		@Override
		public boolean speak(String text, int requestId) {
			
			// Refuses a new request while one is pending or before init has created a synthesizer.
			if ((synthesizer!=null) && (this.pendingRequest == -1)) {
				
			    this.pendingRequest = requestId;
			    this.doneCount      = 0;
			    this.totalCount     = 0;
			    
			    applyParameters();
			    
			    int ret = synthesizer.startSpeaking(text, synthesizerListener);
			    // Status is announced whether or not startSpeaking succeeded.
			    sendMessage(SpeechBase.MSG_STATUS_CHANGED,null);
            

			    // A non-zero start result is reported as false, and no callback will clear the
			    // pending request, so it is cleared here.
			    if (ret != 0) this.pendingRequest = -1;
			    return (ret==0)?true:false;

			} else return false;
			
		}

		@Override
		public void stop() {

			if (synthesizer!=null) {
				
				this.pendingRequest = -1;
				
				synthesizer.stopSpeaking ();
				
				doneCount   = 0;
				totalCount  = 0;
				sendMessage(SpeechBase.MSG_STATUS_CHANGED,null);
			}
		}

}
