/*
 * Static file helpers for copying, recursive deletion, directory creation, text reading and
 * writing, and parsing path names. Copy and delete each have a static cancel flag that another
 * thread can raise through cancelCopy or cancelDelete while the loop runs. copyFile clears its
 * flag on entry, while deleteFile clears its flag only when called with reset true. A cancelled or
 * failed copy removes the destination through deleteFile, so a copy also resets the delete flag.
 * The copy, delete, read and write methods catch and print I/O exceptions instead of throwing
 * them.
 */
package com.ixleria.tools.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;

public class FileUtils {
	public static String TAG = "FileTools";
	
	/**
	 * When true, deleteFile and endsWithExtension log their steps under TAG.
	 */
	public static boolean debug = false;
	
	/**
	 * Set by cancelCopy and polled once per 4096-byte block in copyFile; reset at the start of
	 * each copy.
	 */
	public static boolean canceled = false;
	/**
	 * Set by cancelDelete and checked after each child of a recursive delete; cleared only by a
	 * deleteFile call with reset true.
	 */
	public static boolean deleteCanceled = false;
	
	
	/**
	 * 设置取消复制
	 */
	public static void cancelCopy() {
		canceled = true;
	}

	
	/**
	 * 拷贝文件
	 * @param from
	 * @param to
	 * @return
	 */
	public static boolean copyFile(String from, String to) {
		boolean ret = false;
		// Clearing here means a cancelCopy issued before this call has no effect on it.
		canceled = false;
		
		try {
			File fromFile = new File(from);
			File toFile = new File(to);
			
			// Opening a FileOutputStream truncates the file, so copying a path onto itself would
			// empty the source; equal path strings are refused.
			if (fromFile.getPath().equals(toFile.getPath())) {
				return false;
			}
			
			FileInputStream in = new FileInputStream(fromFile);
			FileOutputStream out = new FileOutputStream(toFile);
			
			byte[] buf = new byte[4096];
			int numRead;
			while (-1 != (numRead = in.read(buf))) {
				// Checked after each read and before the write, so a cancel stops within one block
				// and the partial output is deleted.
				if (canceled) {
					in.close();
					// reset true clears any pending delete cancel so the partial file is actually
					// removed.
					deleteFile(to, true);
					return ret;
				}
					
				out.write(buf, 0, numRead);
			}
			out.flush();
			out.close();
			in.close();
			ret = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			// On any failure the destination path is deleted.
			deleteFile(to, true);
		}
		
		return ret;
	}
	
	
	/**
	 * 设置取消删除
	 */
	public static void cancelDelete() {
		deleteCanceled = true;
	}
	
	
	/**
	 * 删除文件或文件夹（递规删除）
	 * 
	 * @param path
	 * @return
	 */
	public static boolean deleteFile(String path, boolean reset) {
		// Recurses depth-first and returns false at the first child that cannot be deleted, or
		// when a cancel is seen, leaving the rest in place. Recursive calls pass reset false so a
		// cancelDelete raised mid-walk stops every level. A path that does not exist returns
		// false.
		boolean ret = false;
		
		if (debug) {
			Log.d(TAG, "deleteFile " + path);
		}
		
		if (reset) {
			deleteCanceled = false;
		}
		
		if (deleteCanceled) {
			return ret;
		}
		
		try {
			File f = new File(path);
			if (f != null && f.exists()) {
				if (f.isDirectory()) {
					if (f.listFiles().length != 0) {
						File[] files = f.listFiles();
						int len = f.listFiles().length;
						for (int i = 0; i < len; i++) {
							if (! deleteFile(files[i].getAbsolutePath(), false)) {
								return ret;
							}
							
							if (deleteCanceled) {
								return ret;
							}
						}
					}
					
					// The directory itself is removed only after its children, since File.delete
					// fails on a non-empty directory.
					if (! f.delete()) {
						return ret;
					}
				}
				else {
					if (! f.delete()) {
						return ret;
					}
				}
				if (debug) {
					Log.d(TAG, "delete return true");
				}
				ret = true;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	
	/**
	 * 确保文件夹存在，如果不存在则递规创建
	 * @param folder
	 */
	public static void ensureDir(String folder) {
		// Recursion ends at a null parent, so creation stops at the top of a relative path.
		if (folder == null) {
			return;
		}
		
		File dir = new File(folder);
		if (!dir.exists()) {
			// Parents are created first because mkdir creates only one level.
			ensureDir(dir.getParent());
			dir.mkdir();
		}
		else if (!dir.isDirectory()) {
			// An existing non-directory at this path is deleted and replaced by a directory.
			dir.delete();
			dir.mkdir();
		}
	}

	
	/**
	 * 写文件内容（GB2312）
	 * @param file 文件名
	 * @param content 文件内容
	 */
	public static void writeFileGb(String file, String content) {
		// If the runtime lacks the GB2312 charset, writeFile catches the exception and only prints
		// it.
		writeFile(file, content, "GB2312");
	}
	
	
	/**
	 * 写文件内容
	 * @param file 文件名
	 * @param content 文件内容
	 * @param encoding 编码
	 */
	public static void writeFile(String file, String content, String encoding) {
		try {
			File f = new File(file);
			if (!f.exists()) {
				f.createNewFile();
			}
			
			// Opening the stream replaces existing content, so this overwrites rather than
			// appends.
			OutputStreamWriter write = new OutputStreamWriter(new FileOutputStream(f), encoding);
			
			BufferedWriter writer = new BufferedWriter(write);
			writer.write(content);
			writer.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 创建文件夹
	 * @param path
	 */
	public static boolean createDir(String path) {
		File f = new File(path);
		if (!f.exists()) {
			// Returns true only if this call created the directory; an existing path or a missing
			// parent gives false.
			return f.mkdir();
		}
		
		return false;
	}
	
	
	/**
	 * 读文件内容
	 * @param filePath
	 * @return
	 */	
	public static String readFile(String filePath) {
		try {
			File f = new File(filePath);
			
			BufferedReader reader = new BufferedReader(new FileReader(f));
			
			String line = "";
			StringBuilder str = new StringBuilder();
			while (line != null) {
				line = reader.readLine();
				if (line == null) {
					break;
				}
				// Each line is trimmed and joined with no separator, so lines "a " and " b" read
				// back as "ab".
				str.append(line.trim());
			}
			reader.close();

			return str.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取扩展名（已转换为小写）
	 * 
	 * @param filepath
	 * @return
	 */
	public static String getExtension(String filepath) {
		String extension;
		
		if (filepath == null || filepath.lastIndexOf(".") == -1) {
			extension = null;
		}
		else {
			// Takes the text after the last dot: "Photo.JPG" gives "jpg" and "a." gives the empty
			// string.
			extension = filepath.substring(filepath.lastIndexOf(".") + 1);
			if (extension != null) {
				extension = extension.toLowerCase();
			}
		}
		
		return extension;
	}

	
	/**
	 * 判断文件是否有指定的扩展名
	 * 
	 * @param file
	 * @param extensions 扩展名列表
	 * @return
	 */
	public static boolean hasExtension(String file, String[] extensions) {
		boolean ret = false;
		
		// Empty names and names starting with a dot, such as ".hidden", are rejected before the
		// extension is taken.
		if (file == null || file.length() == 0 || file.charAt(0) == '.') {
			return false;
		}
		
		// With no dot, lastIndexOf gives -1 and the whole name is compared as the extension.
		String ext = file.substring(file.lastIndexOf(".") + 1, file.length()).toLowerCase();
		if (extensions == null || ext == null || ext.length() == 0) {
			return false;
		}
		
		for (int i = 0; i < extensions.length; i++) {
			// Case-insensitive on both sides, so "TXT" matches an entry "txt"; null entries are
			// skipped.
			if (extensions[i] != null && ext.equals(extensions[i].toLowerCase())) {
				return true;
			}
		}
		
		return ret;
	}
	
	
	/**
	 * 判断文件名（转换为小写后）是否以列表中的某个后缀结尾
	 * 
	 * @param file
	 * @param suffixes 后缀列表
	 * @return
	 */
	public static boolean endsWithExtension(String file, String[] suffixes) {
		boolean ret = false;
		
		if (file == null || suffixes == null) {
			return ret;
		}
		
		for (String suffix : suffixes) {
			if (debug) {
				Log.d(TAG, "ext " + suffix);
			}
			// Only the file name is lowercased, so suffixes must already be lower case: "A.PNG"
			// matches ".png" but not ".PNG".
			if (file.toLowerCase().endsWith(suffix)) {
				return true;
			}
		}
		
		return ret;
	}
	
	
	/**
	 * 判断指定的文件或路径是否存在
	 * @param path
	 * @return
	 */
	public static boolean exists(String path) {
        File file = new File(path);
        return file.exists();
    }


	/**
	 * 获取文件长度
	 * @param file
	 * @return
	 */
	public static long fileLength(String file) {
		// Null or nonexistent paths give 0, the same as an empty file.
		if (file != null) {
			File f = new File(file);
			if (f.exists()) {
				return f.length();
			}
		}
		return 0;
	}
	
	/**
	 * 从文件全路径取得文件名
	 * @param fileFullPath
	 * @return
	 */
	public static String getFileName(String fileFullPath) {
		if (fileFullPath == null) {
			return "";
		}
		
		String filename = fileFullPath;
		
		// Splits on the platform separator only: "/a/b.txt" gives "b.txt", and a name with no
		// separator is returned whole.
		int p = filename.lastIndexOf(File.separatorChar);
		if (p != -1) {
			filename = filename.substring(p + 1);
		}
		
		return filename;
	}
	
	/**
	 * 从文件全路径中获取文件名(不带扩展名)
	 * @param fileFullPath
	 * @return
	 */
	public static String getBaseName(String fileFullPath) {
		if (fileFullPath == null) {
			return "";
		}
		
		String filename = fileFullPath;
		
		int p = filename.lastIndexOf(File.separatorChar);
		if (p != -1) {
			filename = filename.substring(p + 1);
		}
		
		// Only the last extension is dropped: "/a/archive.tar.gz" gives "archive.tar".
		p = filename.lastIndexOf(".");
		if (p != -1) {
			filename = filename.substring(0, p);
		}
			
		return filename;
	}
}
