/*
 * OK handler of the new-folder dialog; it passes the text typed into addEdit to the browser, and
 * does nothing while no browser exists.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

class ExActivityCreateFolderConfirm implements DialogInterface.OnClickListener {
	final ExActivity activity;

	ExActivityCreateFolderConfirm(ExActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.navigator != null) {
			activity.navigator.requestCreateFolder(activity.addEdit.getText().toString());
		}
	}
}
