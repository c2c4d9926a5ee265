/*
 * Handles the dialog's Download choice. It targets the default download folder under the item's
 * name and refuses the download when that path would resolve outside the folder. Otherwise it
 * stores the path in owner.info.path, then either asks to overwrite an existing file or starts the
 * transfer.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ixleria.tools.util.FileUtils;

import java.io.File;
import java.io.IOException;

class DownloadClickListener implements DialogInterface.OnClickListener {
	final TransferSource owner;

	DownloadClickListener(TransferSource transferSource) {
		owner = transferSource;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String dir = ExplorerUtils.getDefaultDir();
		String path = dir + owner.info.name;
		if (!isInside(dir, path)) {
			Toast.makeText(owner.activity,
					owner.activity.getString(StringResourceIds.lex_download_failed),
					Toast.LENGTH_LONG).show();
			return;
		}
		owner.info.path = path;

		if (FileUtils.exists(owner.info.path)) {
			owner.showOverwriteDialog();
		} else {
			Toast.makeText(owner.activity,
					owner.activity.getString(StringResourceIds.lex_download_to) + owner.info.path,
					Toast.LENGTH_LONG).show();

			owner.startTransfer();
		}
	}

	/**
	 * Compares canonical paths, so "..", "." and links are resolved first. For example, dir "/d/"
	 * and the name "../x" give "/x", which lacks the "/d/" prefix. The added separator stops
	 * "/d2/x" from matching, and an IOException counts as outside.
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
