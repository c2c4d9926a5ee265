/*
 * Settings button of the engine check dialog; it opens system speech settings through
 * openTtsSettings, which shows a message when none can open.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

class OpenCheckSettingsListener implements DialogInterface.OnClickListener {
	final TtsDialogHelper owner;
	final Context context;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.openTtsSettings(context);
	}

	OpenCheckSettingsListener(TtsDialogHelper owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
}
