/*
 * Wraps a second BookHandler and forwards its operations to it, answering with a fixed default
 * (false, null, 0 or -1) while no delegate exists. The delegate is created only in open, as a
 * TxtEngine reading the content file that FormatFiles derives from the book path, and destroy
 * drops it. Layout and callback changes go to the base class as well as to any delegate.
 */
package com.ixleria.format;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.ixleria.format.text.TxtEngine;

public abstract class DelegatingReader extends BookHandler {
	/**
	 * Null until open reaches its creation branch, and null again after destroy; each forwarding
	 * method checks it so that calls made in those states return defaults instead of throwing.
	 */
	protected BookHandler delegate = null;
	/**
	 * The no-argument Handler constructor binds to the Looper of the constructing thread, so this
	 * reader must be built on a thread that has one, and tips are shown on that thread.
	 */
	private Handler handler = new ToastHandler(this);

	/**
	 * Consulted by open only when the cached content at contentPath is outdated; returning true
	 * lets open continue with contentPath.
	 */
	protected abstract boolean canOpen(String bookPath, String contentPath);
	
	public DelegatingReader(Context context, FormatSettings params,
			ReaderCallback callback) {
		super(context, params, callback);
	}

	@Override
	public ChapterList calcChapter() {
		return delegate != null ? delegate.calcChapter() : null;
	}

	@Override
	public boolean canBackward() {
		return delegate != null ? delegate.canBackward() : false;
	}

	@Override
	public boolean canForward() {
		return delegate != null ? delegate.canForward() : false;
	}

	@Override
	public boolean canNext() {
		return delegate != null ? delegate.canNext() : false;
	}

	@Override
	public boolean canPrev() {
		return delegate != null ? delegate.canPrev() : false;
	}

	@Override
	public void cancelChapter() {
		if(delegate != null)
			delegate.cancelChapter();
	}

	@Override
	public void cancelFind() {
		if(delegate != null)
			delegate.cancelFind();
	}

	@Override
	public void destroy() {
		// Clearing the field after destroy makes later calls fall back to the defaults rather than
		// reach a destroyed engine.
		if(delegate != null) {
			delegate.destroy();
			delegate = null;
		}
	}

	@Override
	public void doBackward() {
		if(delegate != null)
			delegate.doBackward();
	}

	@Override
	public boolean doClick(float x, float y) {
		return delegate != null ? delegate.doClick(x, y) : false;
	}

	@Override
	public int doFind(String key, boolean fromPosition) {
		// -1 is the answer when there is no delegate, as for getPages and getReverseColor.
		return delegate != null ? delegate.doFind(key, fromPosition) : -1;
	}

	@Override
	public void doForward() {
		if(delegate != null)
			delegate.doForward();
	}

	@Override
	public void doNext(boolean keepSelection) {
		if(delegate != null)
			delegate.doNext(keepSelection);
	}

	@Override
	public void doPrev(boolean keepSelection) {
		if(delegate != null)
			delegate.doPrev(keepSelection);
	}

	@Override
	public void doZoom(float factor) {
		if(delegate != null)
			delegate.doZoom(factor);
	}

	@Override
	public void draw() {
		if(delegate != null)
			delegate.draw();
	}

	@Override
	public boolean drawPageBitmap(int direction, Canvas canvas) {
		return delegate != null ? delegate.drawPageBitmap(direction, canvas) : false;
	}

	@Override
	public ChapterList getChapter() {
		return delegate != null ? delegate.getChapter() : null;
	}

	@Override
	public Bitmap getCurrentBitmap() {
		return delegate != null ? delegate.getCurrentBitmap() : null;
	}

	@Override
	public int getDialogPosition(int viewHeight, int dialogHeight, int spacing) {
		return delegate != null ? delegate.getDialogPosition(viewHeight, dialogHeight, spacing) : 0;
	}

	@Override
	public String getPageText() {
		return delegate != null ? delegate.getPageText() : null;
	}

	@Override
	public int getPages() {
		return delegate != null ? delegate.getPages() : -1;
	}

	@Override
	public double getPercent() {
		return delegate != null ? delegate.getPercent() : 0;
	}

	@Override
	public int getPos() {
		return delegate != null ? delegate.getPos() : 0;
	}

	@Override
	public int getReverseColor() {
		return delegate != null ? delegate.getReverseColor() : -1;
	}

	@Override
	public String getSelectedString() {
		return delegate != null ? delegate.getSelectedString() : null;
	}

	@Override
	public String getSentence(boolean next) {
		return delegate != null ? delegate.getSentence(next) : null;
	}

	@Override
	public boolean inSelectMode() {
		return delegate != null ? delegate.inSelectMode() : false;
	}
	
	@Override
	public boolean setPos(int pos) {
		return delegate != null ? delegate.setPos(pos) : false;
	}

	@Override
	public boolean isSupport(int feature) {
		return delegate != null ? delegate.isSupport(feature) : false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		return delegate != null ? delegate.onTouchEvent(e) : false;
	}

	@Override
	public boolean open(String bookPath) {
		super.open(bookPath);
		
		if(bookPath == null)
			return false;
		
		boolean result = false;
		String contentPath = FormatFiles.getContentPath(bookPath);
		// The check short-circuits: a current cache opens without calling canOpen, and an outdated
		// one opens only if canOpen returns true. If both conditions fail, no delegate is made and
		// the method returns false.
		if(!FormatFiles.isCacheOutdated(bookPath, contentPath) || 
				canOpen(bookPath, contentPath)) {
			delegate = new TxtEngine(mContext, mParams, mCallback);
			// Size and callback are set before delegate.open is called; a failed delegate.open
			// still leaves the delegate in place and returns false.
			delegate.init(mWidgetWidth, mWidgetHeight);
			delegate.setCallback(mCallback);
			result = delegate.open(contentPath);
			
			// The tip shows once, after an open that succeeded; the flag is cleared right after
			// the message is queued.
			if(result && mParams.getShowTextOnlyTips(true)) {
				// ToastHandler acts on code 0 only; the text is resolved here, so the handler
				// receives a ready String in obj.
				Message msg = handler.obtainMessage(0, mContext.getString(
						StringIds.lformat_text_only_tips));
				handler.sendMessage(msg);
				mParams.setShowTextOnlyTips(false);
			}
		}
		
		return result;
	}

	@Override
	public void resetLayout(int width, int height) {
		super.resetLayout(width, height);
		
		if(delegate != null)
			delegate.resetLayout(width, height);
	}

	@Override
	public void resetSetting(int setting) {
		if(delegate != null)
			delegate.resetSetting(setting);
	}

	@Override
	public void setCallback(ReaderCallback callback) {
		super.setCallback(callback);
		
		if(delegate != null)
			delegate.setCallback(callback);
	}

	@Override
	public boolean setPercent(double percent) {
		return delegate != null ? delegate.setPercent(percent) : false;
	}

	@Override
	public void setSelectMode(boolean selectMode) {
		if(delegate != null)
			delegate.setSelectMode(selectMode);
	}
	
}
