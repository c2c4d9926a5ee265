/*
 * Routes taps in the three-row menu from showSystemLanguageRateMenu: row 0 opens the system voice
 * list, row 1 the language list, row 2 the rate list; other indices do nothing.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

class TtsSystemLanguageRateMenuListener implements DialogInterface.OnClickListener {
	final TtsSettings owner;
	final Context context;

	TtsSystemLanguageRateMenuListener(TtsSettings owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0)
			this.owner.showSystemVoiceDialog(this.context);
		else if (which == 1)
			this.owner.showLanguageDialog(this.context);
		else if (which == 2)
			this.owner.showRateDialog(this.context);
	}
}
