/*
 * Continue handler of the no-Wi-Fi dialog: sets confirmed so checkTts stops asking, then calls
 * onChanged on each registered listener in order.
 */
package com.ixleria.voice.ui;

import android.content.DialogInterface;

class ConfirmListener implements DialogInterface.OnClickListener {
	final TtsDialogHelper owner;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.confirmed = true;

		for (int i = 0; i < owner.listeners.size(); ++i) {
			((EngineChangeListener) owner.listeners.get(i)).onChanged();
		}
	}

	ConfirmListener(TtsDialogHelper owner) {
		this.owner = owner;
	}
}
