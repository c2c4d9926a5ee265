/*
 * Connects the explorer callbacks to TestActivity. Loaded lists go to its list view, search or
 * not. A failed login shows a toast. onOperationDone, which BrowserHandler raises for message 3,
 * starts a fresh login. Item selection and failures are ignored.
 */
package com.ixleria.explorer;

import android.widget.Toast;

import java.util.ArrayList;

final class TestActivityExplorerListener implements
		FileBrowserListener {
	final TestActivity activity;

	TestActivityExplorerListener(TestActivity activity) {
		super();
		this.activity = activity;
	}

	public void onItemSelected(FileItem fileItem) {
	}

	public void onListLoaded(ArrayList items, boolean isSearchResult) {
		this.activity.listView.setItems(items, false, -1);
	}

	public void onLoginResult(boolean isSuccess) {

		if (!isSuccess) {
			Toast.makeText(activity, "login failed", Toast.LENGTH_LONG).show();
		}else{
			// A successful login starts another load through reloadList, which runs operation 4 on
			// a worker thread.
			this.activity.navigator.reloadList();
		}
	}

	public void onOperationFailed() {
	}

	public void onOperationDone() {
		this.activity.navigator.login();
	}

}
