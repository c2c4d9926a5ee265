/*
 * Runs when OK is pressed in the delete dialog. It shows progress and starts a worker for
 * operation 3, which deletes the list confirmAndDelete stored.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

class DeleteConfirmClickListener implements
		DialogInterface.OnClickListener {
	final BaseFileBrowser browser;

	DeleteConfirmClickListener(BaseFileBrowser browser) {
		super();
		this.browser = browser;
	}

	public void onClick(DialogInterface dialog, int which) {

		this.browser.showProgress();
		this.browser.operation = 3;
		this.browser.worker = new FileWorkerThread(this.browser);
		this.browser.worker.start();
	}
}
