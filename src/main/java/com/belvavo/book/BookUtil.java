/*
 * Static helpers shared across the reader: they build paths under the book directory, save and
 * query reading marks through the mark table content provider, pick and cache cover bitmaps, and
 * classify files by extension. Mark rows are matched by book path in column 1, with the mark type
 * read from column 6. Column 7 is read as the time value that saveMark writes, and
 * deleteMarksByType deletes single rows by it. saveMark skips any path that isHiddenPath rejects,
 * so nothing under the dot-prefixed system data directory gets a mark. Screen size and the two
 * default covers are computed once and kept in static fields.
 */
package com.belvavo.book;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.format.FormatFiles;
import com.ixleria.tools.ui.DisplayUtils;
import com.ixleria.tools.ui.StyledDialog;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.StorageTools;
import com.ixleria.tools.util.TextTools;
import com.ixleria.voice.speech.SpeechPaths;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BookUtil {
	
	public static String getBookDir() {
		return StorageTools.getSdcardPath() + "/xybook/";
	}

	public static String getDemoName1(Context context) {
		return context.getString(R.string.demo_name_1);
	}

	/**
	 * Always returns the absolute form of the path, whether or not the file exists. A relative
	 * path resolves against the process working directory.
	 */
	public static String resolvePath(String path) {
		File file = new File(path);
		if (file != null && file.exists()) {
			return file.getAbsolutePath();
		}
		if (file != null && file.getAbsolutePath() != null) {
			return file.getAbsolutePath();
		}
		return path;
	}

	/**
	 * When xmlFilter is false, the comma-joined audio extensions are appended directly after the
	 * format engine's supported list. When it is true, only the engine's list is returned.
	 */
	public static String getExtensionFilter(boolean xmlFilter) {
		return xmlFilter ? ReaderApplication.getInstance().getFormatEngine()
				.collectSupports(xmlFilter) : (ReaderApplication.getInstance()
				.getFormatEngine().collectSupports(xmlFilter) + BookUtil.getAudioExtensions());
	}

	/**
	 * A null path sends no selection arguments. Otherwise the column name and the path go along
	 * with the MarkTable selection string, and matching them is left to the mark table provider.
	 */
	public static void deleteMark(Context context, String path) {
		if (path != null) {
			String[] whereArgs = new String[] { "path", path };
			context.getContentResolver().delete(BookDataContract.markTableUri,
					"MarkTable", whereArgs);
		} else {
			context.getContentResolver().delete(BookDataContract.markTableUri,
					"MarkTable", null);
		}
	}

	/**
	 * Walks every mark row instead of querying by path, so path must not be null because equals is
	 * called on it. Each row whose path and type both match is deleted on its own by passing its
	 * time value.
	 */
	public static void deleteMarksByType(Context context, String path,
			int type) {
		Cursor cursor = context.getContentResolver().query(
				BookDataContract.markTableUri, BookDataContract.markColumns,
				null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String originPath = cursor.getString(1);
				if (path.equals(originPath)
						&& type == cursor.getInt(6)) {
					String[] whereArgs = new String[] {
							"time", cursor.getString(7) };
					context.getContentResolver().delete(
							BookDataContract.markTableUri,
							"MarkTable", whereArgs);
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
	}

	/**
	 * Stores one mark row for a book position. percent is kept twice: rounded into an int, so 42.6
	 * becomes 43, and as the float 42.6. The description is the first 20 characters of the
	 * normalized content, with double spaces and line breaks turned into single spaces; null
	 * content gives an empty description. The time column gets the current milliseconds.
	 */
	public static void saveMark(Context context, String path,
			String title, String content, int position,
			double percent, int type) {
		if (isHiddenPath(path)) {
			return;
		}

		int percentInt = (int) Math.round(percent);
		ContentValues values = new ContentValues();
		String timeStr = new SimpleDateFormat("yyyy/MM/dd hh:mm")
				.format(new Date());
		values.put("name", title);
		values.put("path", path);
		values.put("timestr", timeStr);
		if (content == null) {
			content = "";
		}

		content = TextTools.normalizeSpaces(content);
		// the description keeps at most the first 20 characters
		if (content.length() > 20) {
			content = content.substring(0, 20);
		}

		values.put(
				"desc",
				content.replaceAll("  ", " ").replaceAll("\r\n", " ")
						.replaceAll("\n", " "));
		values.put("pos", Integer.valueOf(position));
		values.put("percent", Integer.valueOf(percentInt));
		values.put("auto", Integer.valueOf(type));
		values.put("time", String.valueOf(System.currentTimeMillis()));
		values.put("percentf", Float.valueOf((float) percent));
		context.getContentResolver().insert(
				BookDataContract.markTableUri, values);
	}

	/**
	 * Uses the format engine's icon when it returns one. Otherwise audio paths get the cached
	 * audio cover and every other path gets the cached unknown cover. A null path or view does
	 * nothing.
	 */
	public static void loadCover(ImageView coverView, String path,
			Context context) {
		if (path == null || coverView == null) {
			return;
		}
		Bitmap bitmap = ReaderApplication.getInstance().getFormatEngine().getFormatIcon(path);
		if (bitmap == null) {
			if (BookUtil.isAudioFile(path)) {
				coverView.setImageBitmap(BookUtil.getAudioCover(context));
			} else {
				coverView.setImageBitmap(BookUtil.getUnknownCover(context));
			}
		} else {
			coverView.setImageBitmap(bitmap);
		}
	}

	/**
	 * The diagonal is measured only while the cached value is still 0. After that the stored
	 * inches are compared with the 6 inch limit.
	 */
	public static boolean isTablet(Activity activity) {
		if (BookUtil.screenInches == 0.0) {
			BookUtil.measureScreen(activity);
		}
		return (BookUtil.screenInches > 6.0);
	}

	public static boolean isEndingHtml(String path, Context context) {
		return FileUtils.hasExtension(path,
				context.getResources().getStringArray(R.array.bookEndingHtml));
	}

	/**
	 * Returns the pos column of a type 1 mark for this path, or -1 when there is none. If several
	 * type 1 marks match, the last one in cursor order wins because pos is overwritten on each
	 * match.
	 */
	public static int getMarkPosition(Context context, String path) {
		Cursor cursor = context.getContentResolver().query(
				BookDataContract.markTableUri, BookDataContract.markColumns,
				null, null, null);
		int pos = -1;
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String originPath = cursor.getString(1);
				if (path.equals(originPath)) {
					int type = cursor.getInt(6);
					if (type == 1) {
						pos = cursor.getInt(4);
					}
				}
				cursor.moveToNext();
			}
			cursor.close();
		}
		return pos;
	}

	public static String getSysDataDir() {
		return BookUtil.getBookDir() + SYS_DATA;
	}

	public static String getDemoName2(Context context) {
		return context.getString(R.string.demo_name_2);
	}

	public static void openMyApps(Activity activity) {
		DisplayUtils.openInBrowser(
				"http://apps.bookreader.example/myapps.htm", activity,
				false);
	}

	/**
	 * Compares the extension with mp3, ogg and wav, ignoring case. A null extension returns false.
	 */
	public static boolean isAudioFile(String path) {
		boolean isAudio = false;
		String ext = FileUtils.getExtension(path);
		String[] extensions = BookUtil.getAudioExtensionList();
		if (ext != null) {
			for (int i = 0; i < extensions.length; ++i) {
				if (ext.equalsIgnoreCase(extensions[i])) {
					isAudio = true;
					break;
				}
			}
			return isAudio;
		}
		return false;
	}

	public static String getVoiceDataDir() {
		return SpeechPaths.getDataDir(BookUtil.getBookDir());
	}

	public static String getDemoPath1(Context context) {
		return BookUtil.resolvePath(BookUtil.getBookDir()
				+ File.separatorChar
				+ context.getString(R.string.demo_path_1));
	}

	// screen diagonal in inches
	private static void measureScreen(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		double width = Math.pow(metrics.widthPixels, 2.0);
		double height = Math.pow(metrics.heightPixels, 2.0);
		// Diagonal pixels divided by 160 times density gives inches. For example, 1080 by 1920 at
		// density 3.0 gives about 2202.9 / 480, roughly 4.59 inches, so isTablet returns false.
		BookUtil.screenInches = Math.sqrt(width + height)
				/ (160.0f * metrics.density);
	}

	public static String getTempImagePath() {
		return BookUtil.getSysDataDir() + "tmp.jpg";
	}

	public static String getDemoPath2(Context context) {
		return BookUtil.resolvePath(BookUtil.getBookDir()
				+ File.separatorChar
				+ context.getString(R.string.demo_path_2));
	}

	// missing files and paths with a part starting with '.' count as hidden
	private static boolean isHiddenPath(String path) {
		// A null path counts as hidden, so saveMark stores nothing for it.
		if (path == null) {
			return true;
		}
		boolean isHidden = false;
		File file = new File(path);
		if (!file.exists()) {
			return true;
		}
		String absolutePath = file.getAbsolutePath();
		if (absolutePath.indexOf(File.separator) != -1) {
			String[] paths = absolutePath.split(File.separator);
			for (int i = 0; i < paths.length; ++i) {
				// 0x2e is the '.' character. Empty parts from the leading separator are skipped,
				// and any dotted parent directory marks the whole path as hidden.
				if (paths[i].length() > 0 && paths[i].charAt(0) == 0x2e) {
					isHidden = true;
					break;
				}
			}
		}
		return isHidden;
	}

	/**
	 * The drawable is decoded and decorated only on the first call. Later calls return the cached
	 * bitmap, whatever context they pass.
	 */
	public static Bitmap getUnknownCover(Context context) {
		if (BookUtil.unknownCoverCache != null) {
			return BookUtil.unknownCoverCache;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(
				context.getResources(),
				R.drawable.lformat_book_unknown);
		BookUtil.unknownCoverCache = FormatFiles
				.createIcon(context, bitmap, -1,
						R.drawable.lformat_icon_shadow);
		return BookUtil.unknownCoverCache;
	}

	/**
	 * Joins the list with commas and no spaces, giving mp3,ogg,wav.
	 */
	public static String getAudioExtensions() {
		String[] extensions = BookUtil.getAudioExtensionList();
		String audioExts = "";
		for (int i = 0; i < extensions.length; ++i) {
			if (i != 0) {
				audioExts += ",";
			}
			audioExts += extensions[i];
		}
		return audioExts;
	}

	public static Bitmap getAudioCover(Context context) {
		if (BookUtil.audioCoverCache != null) {
			return BookUtil.audioCoverCache;
		}
		Bitmap bitmap = BitmapFactory.decodeResource(
				context.getResources(),
				R.drawable.lformat_book_audio);
		BookUtil.audioCoverCache = FormatFiles.createIcon(
				context, bitmap, -1, R.drawable.lformat_icon_shadow);
		return BookUtil.audioCoverCache;
	}

	private static String[] getAudioExtensionList() {
		return new String[] { "mp3", "ogg", "wav" };
	}

	/**
	 * Only the value 1 of the secure accessibility_enabled setting counts as enabled. A missing
	 * setting leaves the result false.
	 */
	public static boolean isAccessibilityEnabled(Context context) {
		boolean isEnabled = false;
		try {
			isEnabled = (Settings.Secure.getInt(context
					.getContentResolver(), "accessibility_enabled") == 1);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return isEnabled;
	}
	
	public static StyledDialog sharedDialog = null;

	/**
	 * Starts with a dot, so isHiddenPath treats every path under getSysDataDir as hidden.
	 */
	private static final String SYS_DATA = ".sysdata/";

	/**
	 * 0 means the screen has not been measured yet.
	 */
	private static double screenInches = 0.0;

	private static Bitmap audioCoverCache = null;

	private static Bitmap unknownCoverCache = null;
}
