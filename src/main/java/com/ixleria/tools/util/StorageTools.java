/*
 * Locates external storage and copies raw resources onto it. The primary storage path is read from
 * Environment once and cached in a static field. getStoragePaths calls StorageManager's
 * getVolumePaths by reflection and falls back to that cached path as a one-element array. Mount
 * state is checked against MEDIA_MOUNTED, either silently or with a toast.
 */
package com.ixleria.tools.util;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.widget.Toast;

import com.ixleria.tools.StringRes;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

public class StorageTools {
	
	private static String rootPath = null;
	private static double scale = 0;
	
	
	//------------------------------------------------------------------------------------------
	/**
	 * 取SD卡路径
	 * @return
	 */
	public static String getSdcardPath() {
		// Cached after the first call, so later changes to the reported directory are not picked
		// up.
		if (rootPath == null) {
			rootPath = Environment.getExternalStorageDirectory().getPath();
		}
		
		// "/sdcard/" is used only if the cached path is null.
		return (rootPath == null) ? "/sdcard/" : rootPath;
	}
	
	
	/**
	 * 复制资源文件到指定路径
	 * @param context
	 * @param rawResourceId
	 * @param outputFilename
	 * @return
	 */
	public static boolean copyRawResource(Context context, int rawResourceId, String outputFilename) {
	    boolean success = false;
	    InputStream is = context.getResources().openRawResource(rawResourceId);
	    try {
	        FileOutputStream fos = new FileOutputStream(outputFilename);
	        byte[] buf = new byte[8192];
	        int len = 0;
	        // Copies in 8 KB blocks until read returns -1; an exception leaves success false and
	        // the output possibly partial.
	        while ((len = is.read(buf)) > 0) {
	            fos.write(buf, 0, len);
	        }
	        fos.close();
	        is.close();
	        success = true;
	    }
	    catch (Exception e) {
	        e.printStackTrace();
	    }
	    
	    return success;
	}
	
	// 取存储设备
	public static String[] getStoragePaths(Context context) {  
	    StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);  
	    
	    Method getVolumePathsMethod = null;  
	    String[] volumePaths = null;
	    try {
	    	// getVolumePaths is looked up by name at run time and invoked with no arguments; any
	    	// reflection failure is printed and treated as no result.
	    	getVolumePathsMethod = sm.getClass().getMethod("getVolumePaths", new Class[]{});
	    	volumePaths = (String[]) getVolumePathsMethod.invoke(sm, new Object[]{});  
	    }
	    catch (Exception e) {
	    	e.printStackTrace();
	    }

	    // The fallback wraps the primary path in a one-element array.
	    if (volumePaths == null) {
	    	String sdcard = getSdcardPath();
	    	if (sdcard != null) {
	    		volumePaths = new String[1];
	    		volumePaths[0] = sdcard;
	    	}
	    }
	    
	    return volumePaths;
	}  
	
	
	public static boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 判断SDCARD是否已挂载
	 * @param context
	 * @return
	 */
	public static boolean checkSdcardMounted(Context context) {
		//检查外部存储卡是否真正存在
		if (! Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Shows a long toast with the ltools_without_sdcard string before returning false.
			Toast.makeText(context, context.getString(StringRes.ltools_without_sdcard), Toast.LENGTH_LONG).show();
			return false;
		}
		
		return true;
	}
}
