/*
 * Relays browser events to the activity: finished operations reload through the network check,
 * picked items open, loaded lists update the screen, and failures show toasts.
 */
package com.ixleria.explorer;

import android.widget.Toast;

import java.util.ArrayList;

class ExActivityDataCallback implements FileBrowserListener {
	final ExActivity activity;

	ExActivityDataCallback(ExActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onOperationDone() {
		activity.checkNetworkAndLoad();
	}
	
	@Override
	public void onItemSelected(FileItem item) {
		activity.openItem(item);
	}

	@Override
	public void onListLoaded(ArrayList<FileItem> files, boolean inSearch) {
		activity.searching = inSearch;
		// A list from a search clears refreshPending; a normal list leaves it as it was.
		if (activity.searching) activity.refreshPending = false;

		activity.onListLoaded(files);
		activity.updateBottomBar();
	}

	@Override
	public void onOperationFailed() {
		Toast.makeText(activity, activity.getString(StringResourceIds.lex_net_error), Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void onLoginResult(boolean succeed) {
		if (!succeed) {
			Toast.makeText(activity, activity.getString(StringResourceIds.lex_login_failed), Toast.LENGTH_LONG).show();
			// A failed login shows the toast and hands the activity a null list; a good one
			// reloads the list.
			activity.onListLoaded((ArrayList<FileItem>)null);
		} else {
			activity.navigator.reloadList();
		}
	}
}
