/*
 * Turns the unzip thread's result messages into ZipCallback results on the Handler's thread. what
 * 0 reports 0; what 1 reports 1 if the shared cancel flag is set and 2 otherwise. Both cases then
 * dismiss the owner's progress dialog, and other codes are ignored.
 */
package com.ixleria.tools.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ZipHandler extends Handler {
	final ZipTools owner;

	ZipHandler(ZipTools owner) {
		this.owner = owner;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		if (ZipTools.debug) Log.d("ZipTools", "msg " + msg.what + ", arg1 " + msg.arg1 + ", arg2 " + msg.arg2);
		
    	switch (msg.what) {
		case 0:
			if (owner.callback != null) {
				owner.callback.onResult(0);
			}
			owner.dismissProgress();
			break;
		case 1:
			if (owner.callback != null) {
				if (ZipTools.cancelled) {
					owner.callback.onResult(1);
				}
				else {
					owner.callback.onResult(2);
				}
			}
			owner.dismissProgress();
			break;
		default:
			break;
		}
    }
}
