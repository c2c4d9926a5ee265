package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Passes the chosen row of the rate dialog on to the owner as the rate level.
 */
class TtsRateClickListener implements DialogInterface.OnClickListener {
	final TtsSettings owner;
	final Context context;

	@Override
	public void onClick(DialogInterface dialog, int index) {
		// The row index is passed through unchanged, so the rate levels must follow the rows'
		// order.
		owner.applyRate(context, index);
	}

	TtsRateClickListener(TtsSettings owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
}
