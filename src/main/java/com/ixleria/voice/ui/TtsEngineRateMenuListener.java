/*
 * Routes taps in the two-row menu from showEngineAndRateMenu: row 0 opens the engine dialog, row 1
 * the rate dialog, and any other index does nothing.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

class TtsEngineRateMenuListener implements DialogInterface.OnClickListener {
	final TtsSettings owner;
	final Context context;

	TtsEngineRateMenuListener(TtsSettings owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0)
			this.owner.showEngineDialog(this.context);
		else if (which == 1)
			this.owner.showRateDialog(this.context);
	}
}
