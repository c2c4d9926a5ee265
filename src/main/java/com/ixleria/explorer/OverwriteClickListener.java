/*
 * OK button of the overwrite prompt: it starts the transfer onto the existing owner.info.path.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

class OverwriteClickListener implements DialogInterface.OnClickListener {
	final TransferSource owner;

	OverwriteClickListener(TransferSource transferSource) {
		owner = transferSource;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.startTransfer();
	}
}
