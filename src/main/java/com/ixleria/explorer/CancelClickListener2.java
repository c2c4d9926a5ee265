package com.ixleria.explorer;

import android.content.DialogInterface;

class CancelClickListener2 implements DialogInterface.OnClickListener {
	final TransferSource owner;

	CancelClickListener2(TransferSource transferSource) {
		owner = transferSource;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.cancelTask();
		owner.dismissProgressDialog();
	}
}
