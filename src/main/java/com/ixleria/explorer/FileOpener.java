package com.ixleria.explorer;

import android.content.Context;

/**
 * Decides how a cloud file may be opened.
 */
public class FileOpener {
	/**
	 * An archive must be saved to the download folder, because it is extracted next to itself;
	 * any other file may also be opened from the temporary folder.
	 */
	public static boolean needsDownload(String remotePath, Context context) {
		// Only zip names return true; a rar name does not count as an archive here.
		return FileIconResolver.isArchive(remotePath, context);
	}
}
