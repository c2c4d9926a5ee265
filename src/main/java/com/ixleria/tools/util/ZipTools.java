/*
 * Extracts ZIP archives from a file or a stream into a directory, either synchronously through the
 * static methods or on a background UnzipThread through startUnzip. Every entry path is resolved
 * under the destination and rejected if its canonical form leaves it. One static cancel flag,
 * raised by cancelUnzip or the dialog's cancel button, is shared by all instances and polled
 * before each entry and each read. The thread reports to a Handler built on the Looper of the
 * thread that constructed the object, which invokes the callback and dismisses the dialog; the
 * callback must be set before the thread finishes.
 */
package com.ixleria.tools.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ixleria.tools.ui.ProgressDialogs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipTools {
	static boolean debug = false; 
	/**
	 * Charset that entry names are re-decoded into after being turned back into ISO-8859-1 bytes.
	 */
	private static String encoding = "UTF-8";
	
	static boolean cancelled = false;
	
	private Dialog dialog = null;
	ZipCallback callback = null;
	Handler handler = new ZipHandler(this);
	
	
	/**
	 * 
	 * @param destDir
	 * @param entryName
	 * @return
	 */
	public static File resolveEntryFile(String destDir, String entryName) {
		File ret = null;
		// Example: "docs/a.txt" under "/data/x" creates "/data/x/docs" and returns
		// "/data/x/docs/a.txt"; "../a.txt" resolves outside destDir and returns null.
		String[] dirs = entryName.split("/");
		
		File f = new File(destDir);
		if (debug) Log.d("ZipTools", "dirs.length " + dirs.length);
		if (dirs.length > 1) {
			for (int i = 0; i < dirs.length - 1; i++) {
				String substr = dirs[i];
				
				//重组子节点名称
				try {
					// If the configured encoding is unsupported, the segment is kept as read.
					substr = new String(substr.getBytes("8859_1"), encoding);
				}
				catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				f = new File(f, substr);
			}
			
			
			if (debug) Log.d("ZipTools", "1. ret = " + f);
			
			// The parent is checked before mkdirs, so no directory is created outside destDir.
			if (!isWithin(destDir, f)) {
				return null;
			}
			
			if ( !f.exists())   {  
				f.mkdirs(); 
			}
			
			String substr = dirs[dirs.length - 1];
			try {
				substr = new String(substr.getBytes("8859_1"), encoding);
				if (debug) Log.d("ZipTools", "substr = " + substr);
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			ret = new File(f, substr);
			
			if (debug) Log.d("ZipTools", "2. ret = " + ret);
		}
		else {
			// Single-segment names are used as read, without re-decoding.
			ret = new File(destDir, entryName);
		}
		
		if (!isWithin(destDir, ret)) {
			return null;
		}
		
		return ret;
	}
	
	
	private static boolean isWithin(String baseDir, File f) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String path = f.getCanonicalPath();
			// The trailing separator keeps "/data/xy" from counting as inside "/data/x"; the base
			// itself also counts as inside.
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return path.equals(base) || path.startsWith(prefix);
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	
	/**
	 * 取消解压
	 */
	public static void cancelUnzip() {
		cancelled = true;
	}

	
	/**
	 * 
	 * @param zipFile
	 * @param destDir
	 * @return
	 */
	public static boolean unzipFile(File zipFile, String destDir) {
		// Clears any earlier cancel, so only a cancelUnzip during this call stops it.
		cancelled = false;
		
		boolean ret = false;
		try {
			InputStream is = new FileInputStream(zipFile);
			
			ret = unzipStream(is, destDir);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		if (!ret) {
			// On failure or cancel the whole destDir is deleted, including files that were there
			// before.
			FileUtils.deleteFile(destDir, true);
		}
		
		return ret;
	}
	
	
	/**
	 * 解压ZIP流
	 * 
	 * @param fis 输入流(来自网络或文件)
	 * @param destDir 目标目录
	 */
	public static boolean unzipStream(InputStream fis, String destDir) {
		if (debug) Log.d("ZipTools", "createData to " + destDir);
		boolean ret = false;
		byte[] buffer = new byte[1024];  
		
		try {  
			ZipInputStream zis = new ZipInputStream(fis);  
			ZipEntry ze = zis.getNextEntry();
			
			// 该输入流并不是ZIP格式,一般为getNextEntry出错
			if (ze == null) {
				// If the first entry is null, as with non-ZIP data or an empty archive, this
				// returns false before destDir is created.
				return ret;
			}
			
			File destFolder = new File(destDir);
			if (!destFolder.exists()){
				// Only the last level is created here; nested entries get their parents through
				// resolveEntryFile's mkdirs.
				destFolder.mkdir();
			}
			
			while (ze != null) {  
				// Cancel is polled before each entry and before each 1 KB read and returns false,
				// leaving files already written for the caller to clean up.
				if (cancelled) {
					return ret;
				}
				
				if (!ze.isDirectory()) {
					//解决中文文件名乱码
					File entryFile = resolveEntryFile(destDir, ze.getName());
					if (entryFile == null) {
						// An entry resolving outside destDir aborts the whole extraction with
						// false through the catch below.
						throw new IOException("Invalid zip entry: " + ze.getName());
					}
					
					FileOutputStream fos = new FileOutputStream(entryFile);
					
					if (debug) Log.d("ZipTools", "now unzip " + destDir + "/" + ze.getName());
					
					int numRead;
					while (true) {
						if (cancelled) {
							return ret;
						}
						numRead = zis.read(buffer);
						if (numRead <= 0) {
							fos.close();
							break;
						}
						fos.write(buffer, 0, numRead);
					}
				}
				else {
					// Directory entries re-decode the full joined path in one step, then get the
					// same containment check; mkdir creates one level only.
					File entryDir = new File(new String((destDir + "/" + ze.getName()).getBytes("8859_1"), encoding));
					if (!isWithin(destDir, entryDir)) {
						throw new IOException("Invalid zip entry: " + ze.getName());
					}
					entryDir.mkdir();
				}
					
				ze = zis.getNextEntry();
			}
			ret = true;
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		
		return ret;
	}

	
	/**
	 * 启动解压缩
	 * @param context 
	 */
	public void startUnzip(Context context, String inFile, String outDir, boolean showProgress) {
		// Resets the shared flag before the thread starts so a cancel from an earlier run does not
		// stop this one at once.
		cancelled = false;
		showProgress(context, showProgress);
		new UnzipThread(this, inFile, outDir).start();
	}
	
	
	public void showProgress(Context context, boolean showProgress) {
		// A dialog is created only when none is held; dismissProgress clears the reference so the
		// next run builds a new one.
		if (dialog == null) {
			dialog = ProgressDialogs.createDialog(context, showProgress, false, new CancelClickListener(this));
		}
	}
	
	
	/**
	 * 设置回调，解压缩线程结束后回调
	 * @param callback
	 */
	public void setCallback(ZipCallback callback) {
		this.callback = callback;
	}
	
	
	public void dismissProgress() {
		try {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				
				dialog = null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
