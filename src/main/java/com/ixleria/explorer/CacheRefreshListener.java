package com.ixleria.explorer;

import java.util.ArrayList;

/**
 * Hands the searcher's results, sorted, to the browser listener each time they change.
 */
class CacheRefreshListener implements SearchCallback {
	final DiskLocalSource owner;

	CacheRefreshListener(DiskLocalSource paramDiskLocalSource) {
		owner = paramDiskLocalSource;
	}

	@Override
	public void onSearchStopped() {
	}

	@Override
	public void onSearchFinished() {
		// The list comes from the searcher and is sorted in place before it is passed on.
		ArrayList localArrayList = owner.fileScanner.getResults();
		ExplorerUtils.sortItems(localArrayList);
		if (owner.listener != null)
			owner.listener.onListLoaded(localArrayList, true);
		return;
	}
}
