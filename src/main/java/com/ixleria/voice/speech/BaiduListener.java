/*
 * Receives callbacks from the Baidu synthesizer for one BaiduSpeechSupport and turns its finish
 * and error events into handler messages through SpeechBase.sendMessage. Both of those events
 * reset the owner's pendingRequest to -1 (except errors whose text contains 4001), and that reset
 * is what lets the owner's speak accept a new request. The other callbacks do nothing.
 */
package com.ixleria.voice.speech;

import android.util.Log;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.voice.StringResources;

class BaiduListener implements SpeechSynthesizerListener {

	/**
	 * Shared with BaiduSpeechSupport, whose package-private pendingRequest, licenseFile and
	 * mContext are read and written here.
	 */
	final  BaiduSpeechSupport owner;
	
	BaiduListener(BaiduSpeechSupport owner) {
		this.owner = owner;
	}
	
	public void onBufferProgressChanged(SpeechSynthesizer synthesizer,int i) {
		
	}

	public void onCancel(SpeechSynthesizer synthesizer) {
		
	}

	public void onError(SpeechSynthesizer synthesizer,SpeechError error) {

		 // The branch is chosen by searching the error's text form for codes, so it depends on how
		 // SpeechError renders itself.
		 String errorStr = String.valueOf(error);
		 if (errorStr!=null) {
	        if ((errorStr.contains("1002") || errorStr.contains("1001") )) {

	        	String errormessage = this.owner.mContext.getString(StringResources.lvoice_baidu_need_connect);
	        	
	           // For errors whose text contains 1001 or 1002, the stored license file is removed
	           // if present. The localized connection message is then reported in place of the raw
	           // error text.
	           if (FileUtils.exists(owner.licenseFile))
	    	     FileUtils.deleteFile(owner.licenseFile, true);
	     	
	           SpeechBase.sendMessage(SpeechBase.MSG_SPEAK_ERROR,errormessage);
	        
	            
	        } else if (errorStr!=null  && errorStr.contains("4001")) {
	        	
	            // Errors containing 4001 are only logged, and the return skips the reset below, so
	            // pendingRequest keeps its value.
	            Log.i("SpeechBaidu","str content null, ignore error");
	            return;
	        } else {
	        
	        	SpeechBase.sendMessage(SpeechBase.MSG_SPEAK_ERROR,String.valueOf(error));
	        }
	        
	        this.owner.pendingRequest = -1;
	        
		 }
		
	}

	public void onNewDataArrive(SpeechSynthesizer synthesizer,byte[] data,boolean isLastData) {
	
	}

	public void onSpeechFinish(SpeechSynthesizer synthesizer) {

		// The pending id is reported before it is cleared; in the other order the listener would
		// receive -1.
		SpeechBase.sendMessage(SpeechBase.MSG_SPEAK_COMPLETE,this.owner.pendingRequest);
		this.owner.pendingRequest = -1;
	}

	public void onSpeechPause(SpeechSynthesizer synthesizer) {
		
	}

	public void onSpeechProgressChanged(SpeechSynthesizer synthesizer,int i) {

	}

	public void onSpeechResume(SpeechSynthesizer synthesizer) {

	}

	public void onSpeechStart(SpeechSynthesizer synthesizer) {
		
	}

	public void onStartWorking(SpeechSynthesizer synthesizer) {

	}

	public void onSynthesizeFinish(SpeechSynthesizer synthesizer) {

	}
}
