/*
 * When the help tip dialog is cancelled, this runs the same notify-and-dismiss path that a tap
 * runs.
 */
package com.ixleria.tools.ui;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {

	final HelpTipDialog helpTip;

	CancelListener(HelpTipDialog helpTip) {
		this.helpTip = helpTip;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		helpTip.notifyAndDismiss();
	}
}
