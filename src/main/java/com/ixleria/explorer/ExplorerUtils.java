package com.ixleria.explorer;

import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.StorageTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/** 目录导航公用方法 */
public class ExplorerUtils {
	
	private static String baseDir = null;
	
	/**
	 * 获取默认目录
	 * 
	 * @return 返回默认目录
	 */
	public static String getDefaultDir() {
		// baseDir, when set, replaces the sdcard default. The directory is ensured on every call.
		String dir = null;
		if (baseDir != null) {
			dir = baseDir;
		} else {
			dir = StorageTools.getSdcardPath() + File.separator + "lyraex/";
		}
		FileUtils.ensureDir(dir);
		return dir;
	}

	/**
	 * 将long型日期转换为yyyy-mm-dd格式的日期字符串
	 * 
	 * @param dateInMillis
	 *            文件的最后修改日期
	 * @return 日期的String表示
	 */
	public static String formatDate(long dateInMillis) {
		// A new format is made per call because SimpleDateFormat is not thread-safe. It uses the
		// device's default time zone.
		return (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(dateInMillis));
	}

	/**
	 * 获取上层路径
	 * 
	 * @param currentDir
	 *            当前目录
	 * @param baseDir
	 *            根目录
	 * @return 返回上层路径
	 */
	public static String getParentPath(String currentDir, String baseDir) {
		// Returns the text before the last "/", but baseDir for null, for a path outside baseDir,
		// or when that parent would be above baseDir. Example: ("/a/b/c", "/a") gives "/a/b".
		if (currentDir == null || currentDir.equals(baseDir)) {
			return baseDir;
		}
		int position = currentDir.lastIndexOf("/");
		if (!currentDir.startsWith(baseDir) || position < baseDir.length()) {
			return baseDir;
		}
		return currentDir.substring(0, position);
	}

	/**
	 * 设置基础目录
	 * 
	 * @param dir
	 *            基础目录
	 */
	public static void setBaseDir(String dir) {
		baseDir = dir;
	}

	/**
	 * 排序
	 * 
	 * @param items
	 *            待排序
	 */
	public static void sortItems(ArrayList<FileItem> items) {
		if (items == null) {
			return;
		}
		// The first pass orders by sortKey and never swaps items whose sortKey is null.
		for (int i = 0; i < items.size(); i++) {
			for (int j = items.size() - 1; j > i; j--) {
				String key = items.get(j).sortKey;
				String previousKey = items.get(j - 1).sortKey;
				if (key != null && previousKey != null && key.compareTo(previousKey) < 0) {
					FileItem item = items.get(j);
					items.set(j, items.get(j - 1));
					items.set(j - 1, item);
				}
			}
		}
		// The second pass swaps only on strictly smaller type, so it is stable and equal types keep their
		// sortKey order. Example: type 2,1,2 with sortKey "z","y","a" ends as 1 "y", 2 "a", 2 "z".
		for (int i = 0; i < items.size(); i++) {
			for (int j = items.size() - 1; j > i; j--) {
				if (items.get(j).type < items.get(j - 1).type) {
					FileItem item = items.get(j);
					items.set(j, items.get(j - 1));
					items.set(j - 1, item);
				}
			}
		}
	}

	/**
	 * 判断文件是否隐藏
	 * 
	 * @param file
	 *            待判断文件
	 * @return 如果文件为空、文件名为空或以“.”开头则返回“true”，否则返回“false”
	 */
	public static boolean isHiddenFile(File file) {
		// A null file counts as hidden.
		boolean hidden = true;
		if (file != null) {
			String fileName = file.getName();
			hidden = fileName == null || fileName.length() == 0 || fileName.charAt(0) == '.';
		}
		return hidden;
	}

	/** 获取临时下载目录 */
	public static String getTempDir() {
		String tmpDir = getDefaultDir() + File.separator + ".tmp/";
		FileUtils.ensureDir(tmpDir);
		return tmpDir;
	}
}
