/*
 * Handles the dialog's Open choice: the item is downloaded under its own name into the temporary
 * folder, and the transfer starts at once with no overwrite prompt. It first applies the same
 * check, refusing any name whose canonical path lands outside that folder.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

class DownloadDefaultClickListener implements DialogInterface.OnClickListener {
	final TransferSource owner;

	DownloadDefaultClickListener(TransferSource transferSource) {
		owner = transferSource;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String dir = ExplorerUtils.getTempDir();
		String path = dir + owner.info.name;
		if (!isInside(dir, path)) {
			Toast.makeText(owner.activity,
					owner.activity.getString(StringResourceIds.lex_download_failed),
					Toast.LENGTH_LONG).show();
			return;
		}
		owner.info.path = path;

		owner.startTransfer();
	}

	/**
	 * Resolves both paths canonically and requires the target to start with dir plus a separator;
	 * an I/O error counts as outside.
	 */
	private static boolean isInside(String dir, String path) {
		try {
			String base = new File(dir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
}
