/*
 * Cancel button of the extraction progress dialog; it stops the unzip and waits for the worker
 * thread to end.
 */
package com.ixleria.explorer;

import android.view.View;

import com.ixleria.tools.util.ZipTools;

class ArchiveCancelClick implements View.OnClickListener {
	final ArchiveExtractor extractor;

	ArchiveCancelClick(ArchiveExtractor extractor) {
		this.extractor = extractor;
	}
	
	@Override
	public void onClick(View v) {
		// Set before stopping, so ArchiveHandler counts the ended run as done rather than failed.
		extractor.cancelled = true;
		ZipTools.cancelUnzip();

		try {
			if (extractor.thread != null) {
				extractor.thread.join();
				extractor.thread = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
