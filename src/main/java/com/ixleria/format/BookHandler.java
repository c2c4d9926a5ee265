/*
 * Base class for format-specific readers. It holds the context, settings, callback, path and
 * widget size, and gives defaults for optional features: no-op setters, false for touch, selection
 * and data install, and 0 or null for dialog placement and selection text. Paging, search,
 * chapters, drawing, position and icons are left abstract for subclasses. mPath stays null until
 * open runs, so getBookPath returns null before that.
 */
package com.ixleria.format;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.ixleria.tools.util.FileUtils;

public abstract class BookHandler {

	/**
	 * This is the same field setCallback replaces; because it is public, it can also be assigned
	 * directly.
	 */
	public ReaderCallback mCallback = null;

	protected String mPath = null;
	protected int mWidgetWidth = 0;
	protected int mWidgetHeight = 0;
	protected Context mContext = null;
	protected FormatSettings mParams = null;
	/**
	 * Stays null unless a subclass fills it; getSupport then returns an empty array, and
	 * isSupportType passes null to FileUtils.hasExtension.
	 */
	protected String[] mSupportList = null;
	protected Bitmap mIconBmp = null;

	public BookHandler(Context context, FormatSettings settings,
			ReaderCallback callback) {
		mContext = context;
		mParams = settings;
		mCallback = callback;
	}

	public String getBookName() {
		// Derived from the path stored by open.
		return FormatFiles.getFileNameWithoutExtension(mPath);
	}

	public String getBookPath() {
		return mPath;
	}

	/**
	 * The default places the dialog at offset 0 whatever sizes are passed.
	 */
	public int getDialogPosition(int viewHeight, int dialogHeight, int spacing) {
		return 0;
	}

	public String getSelectedString() {
		return null;
	}

	/**
	 * init and resetLayout store the same two values here; subclasses can override either one
	 * separately.
	 */
	public void init(int w, int h) {
		mWidgetWidth = w;
		mWidgetHeight = h;
	}

	public void installData(Context c) {
	}

	public boolean needInstallData() {
		return false;
	}

	public boolean inSelectMode() {
		return false;
	}

	public boolean isSupportType(String path) {
		return FileUtils.hasExtension(path, mSupportList);
	}

	public String[] getSupport() {
		// A new empty array is returned instead of null, so callers can iterate without a null
		// check.
		if (mSupportList == null){
			return new String[0];
		}
		return mSupportList;
	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	public void resetLayout(int w, int h) {
		mWidgetWidth = w;
		mWidgetHeight = h;
	}

	public void setSelectMode(boolean selectMode) {
	}

	public void setCallback(ReaderCallback callback) {
		mCallback = callback;
	}


	public abstract void cancelFind();

	public abstract void cancelChapter();

	public abstract void doNext(boolean keepSelection);

	public abstract void doPrev(boolean keepSelection);

	public abstract void doForward();

	public abstract void doBackward();

	public abstract boolean doClick(float x, float y);

	public abstract void doZoom(float dZoom);

	public abstract int doFind(String keyword, boolean fromPosition);

	public abstract void draw();

	public abstract String getSentence(boolean next);

	public abstract String getPageText();

	public abstract double getPercent();

	public abstract int getPos();


	public abstract int getPages();

	public abstract boolean canNext();

	public abstract boolean canPrev();

	public abstract boolean canForward();

	public abstract boolean canBackward();

	public abstract boolean setPercent(double percent);

	public abstract boolean setPos(int pos);

	/**
	 * The base version only records the path and reports success; it does not read the file.
	 */
	public boolean open(String path) {
		mPath = path;
		return true;
	}

	public abstract void destroy();

	public abstract ChapterList calcChapter();

	public abstract ChapterList getChapter();

	public abstract Bitmap getCurrentBitmap();

	public abstract int getReverseColor();

	public abstract void resetSetting(int setting);

	/**
	 * TestActivity queries this with feature codes 0 to 13, labelled from S_CHARSET to S_SELECT.
	 */
	public abstract boolean isSupport(int feature);

	public abstract Bitmap getIcon(String path);

	public abstract boolean drawPageBitmap(int direction, Canvas canvas);
}
