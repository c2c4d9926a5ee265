/*
 * Forwards a dialog button press to UpdateManager.onFinished, an empty hook unless a subclass
 * overrides it.
 */
package com.ixleria.tools.update;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final UpdateManager owner;

	DismissClickListener(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.onFinished();
	}
}
