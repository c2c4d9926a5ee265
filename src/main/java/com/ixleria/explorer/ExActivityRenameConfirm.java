/*
 * OK handler of the rename dialog; it reads the new name from renameEdit at click time and asks
 * the browser to rename the path given when the dialog was built.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

class ExActivityRenameConfirm implements DialogInterface.OnClickListener {
	final ExActivity activity;
	final String path;

	ExActivityRenameConfirm(ExActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String newName = activity.renameEdit.getText().toString();
		if (activity.navigator != null) {
			activity.navigator.requestRename(path, newName);
		}
	}
}
