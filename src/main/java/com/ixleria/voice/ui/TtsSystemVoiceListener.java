/*
 * Applies the system TTS engine picked in showSystemVoiceDialog by passing the chosen entry's
 * package name to applyEnginePackage, which stores it and notifies listeners only when it differs
 * from the installed stored engine.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.ixleria.voice.speech.SpeechEngineInfo;

import java.util.ArrayList;

class TtsSystemVoiceListener implements DialogInterface.OnClickListener {
	final TtsSettings owner;
	final Context context;
	/**
	 * Holds SpeechEngineInfo entries, in the same order as the dialog rows.
	 */
	final ArrayList engineList;

	TtsSystemVoiceListener(TtsSettings owner, Context context, ArrayList engineList) {
		this.owner = owner;
		this.context = context;
		this.engineList = engineList;
		}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.owner.applyEnginePackage(this.context, ((SpeechEngineInfo) this.engineList.get(which)).packageName);
	}
}
