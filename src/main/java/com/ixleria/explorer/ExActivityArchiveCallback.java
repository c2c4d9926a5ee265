package com.ixleria.explorer;

/**
 * Only a finished extraction triggers a reload.
 */
class ExActivityArchiveCallback implements ArchiveResultListener {
	final ExActivity activity;

	ExActivityArchiveCallback(ExActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onArchiveDone(boolean finished) {
		if (finished) {
			// The reload flag is set before reloadList so the list is rebuilt after it.
			activity.refreshPending = true;
			activity.navigator.reloadList();
		}
	}
}
