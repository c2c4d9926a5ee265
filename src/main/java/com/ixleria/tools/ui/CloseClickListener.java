/*
 * Routes a tap on the help tip's close button to notifyAndDismiss.
 */
package com.ixleria.tools.ui;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	
	final HelpTipDialog helpTip;

	CloseClickListener(HelpTipDialog helpTip) {
		this.helpTip = helpTip;
	}

	@Override
	public void onClick(View v) {
		helpTip.notifyAndDismiss();
	}
}
