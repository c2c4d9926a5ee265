/*
 * Button handler that asks a TtsSettings to show its system voice dialog in the context captured
 * when the handler was built.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

class OpenSystemVoiceListener implements DialogInterface.OnClickListener {
	final TtsSettings owner;
	final Context context;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.showSystemVoiceDialog(context);
	}

	OpenSystemVoiceListener(TtsSettings owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
}
