/*
 * Routes a tap on the help tip's root frame to notifyAndDismiss, closing the tip.
 */
package com.ixleria.tools.ui;

import android.view.View;

class RootClickListener implements View.OnClickListener {
	
	final HelpTipDialog helpTip;

	RootClickListener(HelpTipDialog helpTip) {
		this.helpTip = helpTip;
	}

	@Override
	public void onClick(View v) {
		helpTip.notifyAndDismiss();
	}
	
}
