/*
 * Cancel handler of the local install suggestion; with the owner's hide checkbox ticked, it turns
 * off the local recommendation so the suggestion stops appearing.
 */
package com.ixleria.voice.ui;

import android.content.DialogInterface;

class CancelInstallCheckListener implements DialogInterface.OnClickListener {
	final TtsDialogHelper owner;

	@Override
	public void onClick(DialogInterface dialog, int index) {
		if (owner.hideCheckBox.isChecked()) {
			owner.settings.getSpeechPreferences().setLocalRecommend(false);
		}

	}

	CancelInstallCheckListener(TtsDialogHelper owner) {
		this.owner = owner;
	}
}
