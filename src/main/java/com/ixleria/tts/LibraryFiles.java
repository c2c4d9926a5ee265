/*
 * Static file checks that give the app's native library folder, say whether a named library is
 * installed there, and say whether a voice data folder holds its data1 marker file.
 */
package com.ixleria.tts;

import android.content.Context;

import java.io.File;

public class LibraryFiles {
	public static String getLibDir(Context context) {
		return context.getApplicationContext().getApplicationInfo().dataDir + "/lib/";
	}

	public static boolean isLibInstalled(Context context, String lib) {
		// For lib "lyrattsengine" this checks <dataDir>/lib/liblyrattsengine.so.
		return fileExists(getLibDir(context) + "lib" + lib + ".so");
	}
    
	public static boolean fileExists(String path) {
		return new File(path).exists();
    }
	
    public static boolean hasDataFiles(String dataPath) {
    	boolean result = false;
    	if (dataPath != null) {
    		String checkfile = dataPath + File.separatorChar + "data1";
    		if (new File(checkfile).exists()) {
    			result = true;
    		}
    	}
    	return result;
    }
}
