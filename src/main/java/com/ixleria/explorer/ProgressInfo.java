/*
 * Carries a progress position and a total size as message 4 from ProgressCallback to
 * TransferHandler.
 */
package com.ixleria.explorer;

/**
 * File progress information.
 */
public class ProgressInfo {
	long current = 0;
	long total = 0;
	
	public ProgressInfo(long current, long total) {
		this.current = current;
		this.total = total;
	}
}
