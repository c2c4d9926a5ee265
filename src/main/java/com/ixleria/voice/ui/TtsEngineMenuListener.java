/*
 * Routes a row tap in the four-row menu built by showFullMenu to the matching TtsSettings dialog:
 * engine, system voice, language, or, for any other index, rate.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

class TtsEngineMenuListener implements DialogInterface.OnClickListener {
	final TtsSettings owner;
	final Context context;

	TtsEngineMenuListener(TtsSettings owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0)
			this.owner.showEngineDialog(this.context);
		else if (which == 1)
			this.owner.showSystemVoiceDialog(this.context);
		else if (which == 2)
			this.owner.showLanguageDialog(this.context);
		else
			this.owner.showRateDialog(this.context);
	}
}
