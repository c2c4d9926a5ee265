/*
 * Dialog button handler that turns off the reader's show-widget setting, whichever button was
 * pressed.
 */
package com.belvavo.book;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ReadController reader;
	
	ConfirmClickListener(ReadController reader) {
		this.reader = reader;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		reader.readerSettings.setShowWidget(false);
	}
}
