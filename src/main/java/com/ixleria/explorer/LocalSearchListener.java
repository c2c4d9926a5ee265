/*
 * Receives the local FileSearcher's callbacks. When a search finishes, it sorts the searcher's
 * results and passes them to the owner's listener with the flag true; a stopped search does
 * nothing.
 */
package com.ixleria.explorer;

import java.util.ArrayList;

class LocalSearchListener implements SearchCallback {
	final DiskLocalSource owner;

	LocalSearchListener(DiskLocalSource source) {
		owner = source;
	}

	@Override
	public void onSearchStopped() {
	}

	@Override
	public void onSearchFinished() {
		ArrayList results = owner.searcher.getResults();
		ExplorerUtils.sortItems(results);
		if (owner.listener != null)
			owner.listener.onListLoaded(results, true);
	}
}
