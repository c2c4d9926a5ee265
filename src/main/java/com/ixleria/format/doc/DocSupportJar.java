/*
 * Gives the jar's file path, built by plain concatenation under FormatFiles' base path.
 */
package com.ixleria.format.doc;

import com.ixleria.format.FormatFiles;

public class DocSupportJar {

	public static String getJarPath()
	{
		return FormatFiles.getBasePath() + "support_doc.jar";
	}
	
}
