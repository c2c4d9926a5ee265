/*
 * Install button of the online install suggestion: a ticked hide checkbox turns off the online
 * recommendation, then openEngineOrDownload sends the user to a market or download.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

class InstallOnlineCheckListener implements DialogInterface.OnClickListener {
	final TtsDialogHelper owner;
	final Context context;

	@Override
	public void onClick(DialogInterface dialog, int index) {
		if (owner.hideCheckBox.isChecked()) {
			owner.settings.getSpeechPreferences().setOnlineRecommend(false);
		}

		owner.openEngineOrDownload(context);
	}

	InstallOnlineCheckListener(TtsDialogHelper owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
}
