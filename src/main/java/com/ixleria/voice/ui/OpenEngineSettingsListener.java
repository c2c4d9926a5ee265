/*
 * Settings button of the no-network dialog; it asks the owner's TtsSettings to show its engine
 * dialog in the context captured at construction.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

class OpenEngineSettingsListener implements DialogInterface.OnClickListener {
	final TtsDialogHelper owner;
	final Context context;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.settings.showEngineDialog(context);
	}

	OpenEngineSettingsListener(TtsDialogHelper owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
}
