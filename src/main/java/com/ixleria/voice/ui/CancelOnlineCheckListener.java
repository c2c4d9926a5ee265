/*
 * Cancel handler of the online install suggestion; with the owner's hide checkbox ticked, it turns
 * off the online recommendation so the suggestion stops appearing.
 */
package com.ixleria.voice.ui;

import android.content.DialogInterface;

class CancelOnlineCheckListener implements DialogInterface.OnClickListener {
	final TtsDialogHelper owner;

	@Override
	public void onClick(DialogInterface dialog, int index) {
		if (owner.hideCheckBox.isChecked()) {
			owner.settings.getSpeechPreferences().setOnlineRecommend(false);
		}

	}

	CancelOnlineCheckListener(TtsDialogHelper owner) {
		this.owner = owner;
	}
}
