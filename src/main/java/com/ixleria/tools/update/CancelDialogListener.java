/*
 * Marks the owning download as cancelled when its progress dialog is cancelled, so the read loop
 * stops and a cancel result follows.
 */
package com.ixleria.tools.update;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
	final FileDownloader owner;

	CancelDialogListener(FileDownloader owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.cancelled = true;
	}
}
