/*
 * Install button of the no-engine dialog; it sends the user to a market or engine download with
 * the context captured when the dialog was built.
 */
package com.ixleria.voice.ui;

import android.content.Context;
import android.content.DialogInterface;

class InstallRetryListener implements DialogInterface.OnClickListener {
	final TtsDialogHelper owner;
	final Context context;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.openEngineOrDownload(context);
	}

	InstallRetryListener(TtsDialogHelper owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
}
