/*
 * Per-engine check state kept by EngineChecker: the request code of its data-check activity,
 * whether the result has arrived, and the voice lists it reported.
 */
package com.ixleria.voice.speech;

import java.util.List;

class EngineInfo {

	final EngineChecker owner;
	
	public int requestCode;
	public boolean checked;
	
	public String packageName;
	public String label;
	
	public List availableVoices;
	public List unavailableVoices;
	
	
	public EngineInfo(EngineChecker owner,SpeechEngineInfo info) {
		
		this.owner              = owner;
		this.requestCode        = -1;
		this.checked            = false;
		this.packageName        = null;
		this.label              = null;
		this.availableVoices    = null;
		this.unavailableVoices  = null;
				
		if (info!=null){
			
			packageName = info.packageName;
			// label takes the engine's activity name.
			label       = info.activityName;
		}
	}
	
}
