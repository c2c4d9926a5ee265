/*
 * Routes a tap on the help tip's button bar to notifyAndDismiss.
 */
package com.ixleria.tools.ui;

import android.view.View;

class BarClickListener implements View.OnClickListener {
	
	final HelpTipDialog helpTip;

	BarClickListener(HelpTipDialog helpTip) {
		this.helpTip = helpTip;
	}

	@Override
	public void onClick(View v) {
		helpTip.notifyAndDismiss();
	}
}
