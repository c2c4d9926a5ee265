/*
 * Settings button of the language dialog; it opens system speech settings through openTtsSettings,
 * which shows a message when none can open.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

class OpenSystemSettingsListener implements DialogInterface.OnClickListener {
	final TtsDialogHelper owner;
	final Context context;

	@Override
	public void onClick(DialogInterface dialog, int index) {
		owner.openTtsSettings(context);
	}

	OpenSystemSettingsListener(TtsDialogHelper owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
}
