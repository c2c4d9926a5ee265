/*
 * Dialog button listener that ignores the click and the activity it holds.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

class ExActivityNoopClick implements DialogInterface.OnClickListener {
	final ExActivity activity;

	ExActivityNoopClick(ExActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
