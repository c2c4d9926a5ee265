/*
 * Builds the poppler-data directory path under the cover base, or returns null when there is no
 * cover base.
 */
package com.ixleria.format.pdf;

import com.ixleria.format.FormatFiles;

import java.io.File;

public class PopplerDataPaths {
	public static String getDataPath() {
		String path = FormatFiles.getCoverBase();
		return path == null ? null :  path + File.separator + "poppler-data/";
	}
}
