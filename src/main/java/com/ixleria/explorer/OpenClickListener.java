/*
 * Forwards the owner's current item, owner.info, to its listener; it is the Cancel choice of the
 * overwrite prompt.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

class OpenClickListener implements DialogInterface.OnClickListener {
	final TransferSource owner;

	OpenClickListener(TransferSource transferSource) {
		owner = transferSource;
	}

	@Override
	public void onClick(DialogInterface dialog, int arg1) {
		if (null != owner.listener) {
			owner.listener.onItemSelected(owner.info);
		}
	}
}
