/*
 * Callback that ArchiveHandler calls with true when an extraction succeeds or is cancelled.
 */
package com.ixleria.explorer;

public interface ArchiveResultListener {
	public void onArchiveDone(boolean succeed);
}
