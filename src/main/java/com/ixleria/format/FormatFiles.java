/*
 * Static helpers for the reader's cache locations and file names, plus composing a square format
 * icon. Two independent roots are kept. basePath is the root under which the read and cover
 * subdirectories are formed, while coverBase is only stored and created when set. Both are static
 * and shared by all callers, so setStoragePaths has to run before any path getter.
 */
package com.ixleria.format;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.io.File;

public class FormatFiles {
	// 是否调试
	private static boolean debugEnabled = false;
	// 基础目录
	private static String basePath = null;
	private static String coverBase = null;

	// 设置缓存存储根目录
	public static void setBasePath(String path) {
		basePath = path;
	}

	// 得到缓存存储根目录
	public static String getBasePath() {
		// Ensures the directory exists on every call; returns null unchanged when no base was set.
		if (basePath != null)
			com.ixleria.tools.util.FileUtils.ensureDir(basePath);
		return basePath;
	}

	// 得到读的目录
	public static String getReadPath() {
		// Plain concatenation, so the base must end with a separator: "/cache/" gives
		// "/cache/read/".
		String path = getBasePath() + "read/";
		com.ixleria.tools.util.FileUtils.ensureDir(path);
		return path;
	}

	// 得到封面缓存目录
	public static String getCoverPath() {
		// Unlike getReadPath, this directory is not created here, and it differs from coverBase.
		return getBasePath() + "cover/";
	}

	// 设置封面缓存存储根目录，并创建该目录
	public static void setCoverBase(String path) {
		coverBase = path;
		com.ixleria.tools.util.FileUtils.ensureDir(coverBase);
	}

	// 返回是不是最新文件
	public static boolean isCacheOutdated(String sourcePath, String cachePath) {

		File cacheFile = new File(cachePath);
		File sourceFile = new File(sourcePath);
		// True when the source or the cache is missing, or when the source is newer than the
		// cache.
		return !sourceFile.exists() || !cacheFile.exists()
				|| sourceFile.lastModified() > cacheFile.lastModified();
	}

	/** 获取不包含后缀名的文件名 */
	public static String getFileNameWithoutExtension(String fileName) {
		if (fileName == null) {
			return null;
		}

		File f = new File(fileName);
		String result = f.getName();
		if (result != null && result.length() > 0) {
			// Cuts at the last dot: "dir/b.tar.gz" gives "b.tar", ".rc" gives an empty name, and a
			// name without a dot comes back whole.
			int i = result.lastIndexOf('.');

			if (i > -1 && i < result.length()) {
				result = result.substring(0, i);
			}
		}

		return result;
	}

	/** 图标处理，由背景、封面和标志合成图标 */
	public static Bitmap createIcon(Context context, Bitmap cover, int flag,
			int background) {

		// Layers are drawn as background, cover, then flag, each scaled into its rectangle. A
		// value of -1 for background or flag skips that layer. The passed cover bitmap is recycled
		// here, so the caller must not use it afterwards.
		int size = (int) context.getResources().getDimension(
				DimenIds.lformat_icon_size);
		// 这里做了一个封面图
		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		// 绘制背景
		if (background != -1) {
			Bitmap bg = BitmapFactory.decodeResource(context.getResources(),
					background);
			canvas.drawBitmap(bg, null, new Rect(0, 0, result.getWidth(),
					result.getHeight()), paint);
			bg.recycle();
		}
		// 绘制封面
		if (cover != null) {
			// The offset is half the spare space: a 96-pixel icon with a 64-pixel inner width
			// gives 16, so the cover spans 16 to 80.
			int posX = (size - (int) context.getResources().getDimension(
					DimenIds.lformat_icon_inner_width)) / 2;
			int posY = (size - (int) context.getResources().getDimension(
					DimenIds.lformat_icon_inner_height)) / 2;
			// The rectangle is centred: the same offset on each side.
			canvas.drawBitmap(cover, null, new Rect(posX, posY, size - posX,
					size - posY), paint);
			cover.recycle();
		}
		if (flag != -1) {
			// 绘制前景
			int posX = (size - (int) context.getResources().getDimension(
					DimenIds.lformat_icon_flag_width)) / 2;
			int posY = (size - (int) context.getResources().getDimension(
					DimenIds.lformat_icon_flag_height)) / 2;
			Bitmap flagBmp = BitmapFactory.decodeResource(
					context.getResources(), flag);
			canvas.drawBitmap(flagBmp, null, new Rect(posX, posY, size - posX,
					size - posY), paint);
			flagBmp.recycle();
		}
		System.gc();
		return result;
	}

	/** 获取各个格式转换成txt文件的存放目录 */
	public static String getContentPath(String path) {
		File f = new File(path);
		// Joins the read directory, a separator, the file's name and a trailing underscore, so
		// "/books/a.doc" ends in "a.doc_".
		String compoundDirName = FormatFiles.getReadPath() + File.separatorChar
				+ f.getName() + "_";
		if (debugEnabled)
			Log.i("FormatTools", "DOCEngine ContentPath " + compoundDirName);

		return compoundDirName;
	}

	/** 获取封面存储根目录 */
	public static String getCoverBase() {

		return coverBase;
	}
}
