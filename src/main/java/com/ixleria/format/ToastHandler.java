/*
 * Shows the obj of message 0, which must be a String, as a long toast in the reader's context;
 * DelegatingReader.open posts these messages, and other codes are ignored.
 */
package com.ixleria.format;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ToastHandler extends Handler {
	final DelegatingReader reader;
	
	ToastHandler(DelegatingReader reader) {
		this.reader = reader;
	}

	@Override
	public void handleMessage(Message message) {
		switch(message.what) {
		case 0:
			String msg = (String)message.obj;
			Toast.makeText(reader.mContext, msg, Toast.LENGTH_LONG).show();
			break;
			
		default:
			break;
		}
	}
	
}
