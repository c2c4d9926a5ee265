/*
 * OK handler of the unzip confirmation; it extracts the path that confirmUnzip stored on the
 * extractor before showing the dialog.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

class ArchiveExtractConfirm implements DialogInterface.OnClickListener {
	final ArchiveExtractor extractor;

	ArchiveExtractConfirm(ArchiveExtractor extractor) {
		this.extractor = extractor;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		extractor.extractArchive(extractor.path);
	}
}
