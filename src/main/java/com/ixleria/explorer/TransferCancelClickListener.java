/*
 * Cancel button of the progress dialog: it asks the owner to cancel the running task, then
 * dismisses the dialog without waiting for the worker.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

class TransferCancelClickListener implements DialogInterface.OnClickListener {
	final TransferSource owner;

	TransferCancelClickListener(TransferSource transferSource) {
		owner = transferSource;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.cancelTask();
		owner.dismissProgressDialog();
	}
}
