/*
 * Derives storage names for the speech engines.
 */
package com.ixleria.voice.speech;

import android.content.Context;

public class SpeechPaths {
	
	public static String  getLicenseFileName(Context context) {
	
	    String packageName = null;
	    packageName = context.getApplicationContext().getPackageName();
	    
	    if (packageName==null)
	    	return "license.dat";
	    	
	    // For example, package a.b.c gives a_b_c.dat.
	    return packageName.replace(".", "_")+".dat";
	}
	     
	public static String getDataDir(String root) {
		// A root of /x/voice gives /x/voice.data/; null stays null.
		return (root==null)?null:root+".data/";
	}
}
