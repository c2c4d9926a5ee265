/*
 * Holds one TTS engine found by SpeechUtils.getEngineList: its package and a display name.
 */
package com.ixleria.voice.speech;

public class SpeechEngineInfo 
{
	public String packageName = null ;
	public String activityName = null ;
}
