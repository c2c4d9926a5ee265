package com.ixleria.explorer;

import android.content.DialogInterface;

/**
 * Accepts overwrite and runs the transfer again into info.path.
 */
class RetryClickListener implements DialogInterface.OnClickListener {
	final TransferSource owner;

	RetryClickListener(TransferSource transferSource) {
		owner = transferSource;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.restartTransfer();
	}
}
