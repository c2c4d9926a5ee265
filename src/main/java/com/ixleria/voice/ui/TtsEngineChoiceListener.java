/*
 * Maps the label picked in the engine chooser to an engine type and stores it through
 * setEngineType: auto 0, system 1, online 2, self 4, and the fifth listed label 3. Labels are
 * compared with the localized resource strings at click time, so a label that matches none changes
 * nothing.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.ixleria.voice.StringResources;

class TtsEngineChoiceListener implements DialogInterface.OnClickListener {
	final TtsSettings owner;
	final Context context;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The size check guards the index before get, and a null label is skipped.
		if (owner.engineLabels.size() >= which) {
			String engineName = (String) owner.engineLabels.get(which);
			if (engineName != null) {
				if (engineName.equals(context.getString(StringResources.lvoice_set_tts_auto))) {
					owner.setEngineType(context, 0);
				} else if (engineName.equals(context.getString(StringResources.lvoice_set_tts_system))) {
					owner.setEngineType(context, 1);
				} else if (engineName.equals(context.getString(StringResources.lvoice_set_tts_online))) {
					owner.setEngineType(context, 2);
				} else if (engineName.equals(context.getString(StringResources.lvoice_set_tts_self))) {
					owner.setEngineType(context, 4);
				} else if (engineName.equals(context.getString(StringResources.lvoice_set_tts_baidu))) {
					owner.setEngineType(context, 3);
				}
				
			}
		}
		
	}

	TtsEngineChoiceListener(TtsSettings owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
}
