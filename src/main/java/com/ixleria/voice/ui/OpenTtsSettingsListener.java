/*
 * Settings button of the language-not-supported dialog; it opens the engine selector of the
 * owner's TtsSettings rather than the system settings.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

class OpenTtsSettingsListener implements DialogInterface.OnClickListener {
	final TtsDialogHelper owner;
	final Context context;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.settings.showEngineSelector(this.context);
	}

	OpenTtsSettingsListener(TtsDialogHelper owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
}
