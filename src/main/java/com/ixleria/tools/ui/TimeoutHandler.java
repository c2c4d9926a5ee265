/*
 * Handles the help tip's timeout: a message with what 0 runs notifyAndDismiss, and any other
 * message is ignored.
 */
package com.ixleria.tools.ui;

import android.os.Handler;
import android.os.Message;

class TimeoutHandler extends Handler {
	
	final HelpTipDialog helpTip;

	TimeoutHandler(HelpTipDialog helpTip) {
		this.helpTip = helpTip;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 0:
				helpTip.notifyAndDismiss();
				break;
			default:
				break;
		}
	}

}
