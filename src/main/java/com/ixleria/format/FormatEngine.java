/*
 * Front end for reading one document at a time through a fixed list of format engines. openBook
 * either asks to install format data first or starts a background thread. That thread picks the
 * first engine that accepts the path, opens the file and reports back. Engine callbacks pass
 * through a relay into a message handler, so listener notices run on the handler's thread.
 * Navigation and queries are forwarded to the chosen engine, with fixed fallback values when none
 * is open. Page moves set a dirty flag, and the next repaint message turns it into a state notice
 * to every registered callback.
 */
package com.ixleria.format;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import com.ixleria.format.chm.ChmFormat;
import com.ixleria.format.doc.DocSupport;
import com.ixleria.format.mobi.EbookEngine;
import com.ixleria.format.epub.EpubSupport;
import com.ixleria.format.html.HtmlEngine;
import com.ixleria.format.image.ImageEngine;
import com.ixleria.format.pdf.PDFEngine;
import com.ixleria.format.text.TxtEngine;
import com.ixleria.format.umd.UmdFormat;
import com.ixleria.tools.ui.ProgressDialogs;
import com.ixleria.tools.ui.ReaderMenuDialog;

import java.io.File;
import java.util.ArrayList;

public class FormatEngine {
	private static FormatEngine instance = null;
	/**
	 * Engine holding the open document, or null before the first open. It is one of the shared
	 * objects in engines, and OpenDocumentThread replaces it.
	 */
	BookHandler docEngine = null;// 文档引擎，当定的阅读器
	
	Context context = null;
	private FormatSettings settings = null;
	/**
	 * Page height and width default to 800 and 480 until resizeLayout changes them; each newly
	 * chosen engine is initialised with these values.
	 */
	int pageHeight = 800;
	int pageWidth = 480;
	/**
	 * Outside listeners, which receive onOpened, onRepaint and onClosed from this class;
	 * registerCallback never adds null or duplicates.
	 */
	private ArrayList callbacks = new ArrayList();
	/**
	 * The relay handed to every engine, separate from the registered list; its calls become
	 * handler messages.
	 */
	ReaderCallback callback = null;
	boolean debugEnabled = false;
	private boolean layoutDirty = false;// 是否需要刷新页面，文档页面变化导致了页面变化，需要刷新界面
	/**
	 * Candidate engines in priority order. Lookups take the first engine whose isSupportType
	 * accepts the path, and index 0 is the fallback for unknown types.
	 */
	ArrayList engines = new ArrayList();
	/**
	 * Loading dialog created by openDocument and closed by notifyOpenFinished.
	 */
	private Dialog progressDialog = null;
	// 记录即将打开的文档路径
	String pendingPath = null;
	// 界面通知
	Handler messageHandler = new EngineHandler(this);

	/** 初始化文档引擎 */
	public FormatEngine(Context context) {
		this.context = context;
		this.settings = new FormatSettings(context);
		// Must run before the engines below are built, since each one receives callback and would
		// otherwise get null.
		initCallback();// 初始化回调并做页面通知
		// Being first makes TxtEngine the index-0 fallback in OpenDocumentThread, and it is tried
		// first in every type lookup.
		engines.add(new TxtEngine(context, settings, callback));
		engines.add(new PDFEngine(context, settings, callback));
		engines.add(new DocSupport(context, settings, callback));
		engines.add(new ImageEngine(context, settings, callback));
		engines.add(new UmdFormat(context, settings, callback));
		engines.add(new HtmlEngine(context, settings, callback));
		engines.add(new EbookEngine(context, settings, callback));
		engines.add(new ChmFormat(context, settings, callback));
		engines.add(new EpubSupport(context, settings, callback));

	}

	// 字符串连接
	public static String joinWithComma(String[] items) {
		// Every item gets a trailing comma, so {"txt","pdf"} gives "txt,pdf,"; null input returns
		// the empty result.
		String result = "";
		if (items == null)
			return result;

		for (int i = 0; i < items.length; i++) {
			result += items[i] + ",";
		}

		return result;
	}

	public static void showPrevFailed(Context context) {
		Toast.makeText(context,
				context.getString(StringIds.lformat_prev_failed),
				Toast.LENGTH_SHORT).show();
	}

	/** 设置各格式渲染的图片缓存的两个主要的存储位置 */
	public static final void setStoragePaths(String cover, String base) {
		FormatFiles.setCoverBase(cover);
		FormatFiles.setBasePath(base);
	}

	public static void showNextFailed(Context context) {
		Toast.makeText(context,
				context.getString(StringIds.lformat_next_failed),
				Toast.LENGTH_SHORT).show();
	}

	// 是否需要安装数据
	private void showInstallDialog(String path) {
		// Remembered so InstallConfirmListener can install data for it, and so EngineHandler can
		// open it once message 4 reports success.
		pendingPath = path;

		ReaderMenuDialog builder = new ReaderMenuDialog(context);
		builder.setTitle(context.getString(StringIds.ltools_info));

		String fileType = com.ixleria.tools.util.FileUtils
				.getExtension(path);
		// Without an extension the message leaves out the type; otherwise the type is upper-cased,
		// so epub becomes EPUB.
		if (fileType != null) {
			fileType = fileType.toUpperCase();
			builder.setMessage(context
					.getString(StringIds.lformat_whether_install_data_1)
					+ " "
					+ fileType
					+ " "
					+ context.getString(StringIds.lformat_whether_install_data_2));
		} else {
			builder.setMessage(context
					.getString(StringIds.lformat_whether_install_data_1)
					+ " "
					+ context.getString(StringIds.lformat_whether_install_data_2));
		}

		builder.setPositiveButton(StringIds.ltools_install, new InstallConfirmListener(this));
		builder.setNegativeButton(android.R.string.cancel, new DismissClickListener(this));
		builder.show();
	}

	void openDocument(String path) {
		// The dialog's cancel action reports a failed open through LoadingCancelListener, while
		// the thread does the actual opening and reports through the relay.
		progressDialog = ProgressDialogs.createDialog(context, true,
				true, new LoadingCancelListener(this));
		new OpenDocumentThread(this, path).start();
	}

	/**
	 * 此句柄用于将回调转发到消息队列
	 */
	private void initCallback() {
		callback = new EngineCallbackRelay(this);
	}

	public int getDialogPosition(int viewHeight, int dialogHeight, int spacing) {
		if (docEngine != null) {
			return docEngine.getDialogPosition(viewHeight, dialogHeight, spacing);
		}

		return 0;
	}

	// 查找关键字
	public int findText(String keyword, boolean fromPosition) {
		// Returns -1 when no document is open; otherwise returns whatever the engine's doFind
		// gives.
		if (docEngine != null) {
			return docEngine.doFind(keyword, fromPosition);
		}

		return -1;
	}

	public FormatSettings getSettings() {
		return settings;
	}

	// 按百分比滚动页面
	public void seekToPercent(double percent) {
		if (docEngine != null) {
			// Only a move the engine accepts marks the layout dirty, so the next repaint message
			// also sends the state notice.
			if (docEngine.setPercent(percent))
				layoutDirty = true;
		}
	}

	// 设置文档变焦级别
	public void zoomTo(float zoomLevel) {
		if (docEngine != null) {
			docEngine.doZoom(zoomLevel);

		}
	}

	// 跳转到指定页
	public void seekToPage(int pageIndex) {
		if (docEngine != null) {
			if (docEngine.setPos(pageIndex))
				layoutDirty = true;
		}
	}

	// 重设定页面尺寸
	public void resizeLayout(int newWidth, int newHeight) {
		// Stored even when no engine is open, so the next opened document starts at this size.
		pageHeight = newHeight;
		pageWidth = newWidth;
		if (docEngine != null)
			docEngine.resetLayout(newWidth, newHeight);
	}

	// 注册回调
	public void registerCallback(ReaderCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
			if (debugEnabled)
				Log.i("FormatEngine", "after registerCallback, list total "
						+ callbacks.size());
		}
	}

	// 安装格式数据
	public void installDataFor(String path, Context context) {
		// Unlike the other lookups, this does not stop at the first match: every engine that
		// accepts the path installs its data.
		for (int i = 0; i < engines.size(); i++) {
			if (((BookHandler) (engines.get(i))).isSupportType(path)) {
				((BookHandler) (engines.get(i))).installData(context);
			}
		}
	}

	// 打开是否结束
	public void notifyOpenFinished(boolean result) {
		// Exceptions from dismissing are printed and swallowed so the listeners below still hear
		// the result. The field is cleared after a normal dismiss, so a later call leaves the
		// dialog alone.
		try {
			if (progressDialog != null) {
				if (progressDialog.isShowing())
					progressDialog.dismiss();

				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < callbacks.size(); i++) {
			((ReaderCallback) callbacks.get(i)).onOpened(result);
		}
	}

	// 翻页处理
	public boolean handleClick(float x, float y) {
		return docEngine != null ? docEngine.doClick(x, y) : false;
	}

	public boolean drawPage(int direction, Canvas canvas) {
		return docEngine != null ? docEngine.drawPageBitmap(direction,
				canvas) : false;

	}

	public boolean dispatchTouch(MotionEvent event) {
		return docEngine != null ? docEngine.onTouchEvent(event)
				: false;
	}

	// 是否需要安装数据
	public boolean needsDataInstall(String path) {
		boolean result = false;
		// The first engine that accepts the path decides; the result is false when none accepts
		// it.
		for (int i = 0; i < engines.size(); i++) {
			if (((BookHandler) (engines.get(i))).isSupportType(path)) {
				result = ((BookHandler) (engines.get(i))).needInstallData();
				break;
			}
		}

		return result;
	}

	public String getSentenceText(boolean next) {
		String result = null;
		if (docEngine != null) {
			docEngine.setSelectMode(false);
			result = docEngine.getSentence(next);
		}

		return result;
	}

	// 判断是否需要重绘
	public void refreshDirty() {
		// The dirty flag set by page moves is consumed here, once per repaint message. The state
		// notice goes out first, then onRepaint goes to every callback.
		if (layoutDirty == true) {
			layoutDirty = false;
			notifyStateChanged();
		}
		for (int i = 0; i < callbacks.size(); i++) {
			((ReaderCallback) callbacks.get(i)).onRepaint();
		}
	}

	// 重设设置并重绘
	public void resetSetting(int setting) {
		if (docEngine != null) {
			docEngine.resetSetting(setting);
			redraw();
		}
	}

	// 删除回调
	public void unregisterCallback(ReaderCallback callback) {
		if (callback != null) {
			callbacks.remove(callback);
			if (debugEnabled)
				Log.i("FormatEngine", "after unregisterCallback, list total "
						+ callbacks.size());
		}
	}

	// 加载
	public void openBook(String path) {
		// Either shows the install prompt, whose confirm path later opens the file through message
		// 4, or opens directly on a background thread.
		if (this.needsDataInstall(path)) {
			this.showInstallDialog(path);
		} else {
			// 打开文件
			openDocument(path);
		}
	}

	public Bitmap getFormatIcon(String path) {
		Bitmap result = null;

		for (int i = 0; i < engines.size(); i++) {
			if (((BookHandler) (engines.get(i))).isSupportType(path)) {
				// Stays null when no engine accepts the path.
				result = ((BookHandler) (engines.get(i))).getIcon(path);
				break;
			}
		}

		return result;
	}

	/**
	 * Sent for handler message 2 and by refreshDirty when the layout is dirty; it calls onClosed
	 * on each registered callback.
	 */
	public void notifyStateChanged() {
		for (int i = 0; i < callbacks.size(); i++) {
			((ReaderCallback) callbacks.get(i)).onClosed();
		}
	}

	public boolean isSupport(int feature) {
		return docEngine != null ? docEngine.isSupport(feature) : false;
	}

	// 上一页
	public boolean prevPage(boolean keepSelection) {
		// Returns true only when the engine could step back. A blocked move shows a short toast
		// and returns false; with no engine nothing is shown.
		if (docEngine != null) {
			docEngine.setSelectMode(false);
			if (docEngine.canPrev()) {
				docEngine.doPrev(keepSelection);
				layoutDirty = true;
				return true;
			}
			showPrevFailed(context);
		}

		return false;
	}

	// 获得当前页的索引
	public int getPageIndex() {
		return docEngine != null ? docEngine.getPos() : 0;
	}

	// 下一页
	public boolean nextPage(boolean keepSelection) {
		// Follows the same rules as prevPage, in the forward direction.
		if (docEngine != null) {
			docEngine.setSelectMode(false);
			if (docEngine.canNext()) {
				docEngine.doNext(keepSelection);
				layoutDirty = true;
				return true;
			}

			showNextFailed(context);
		}

		return false;
	}

	// 获得本页的文字
	public String getPageText() {
		return docEngine != null ? docEngine.getPageText() : null;
	}

	// 获得支持格式
	public String collectSupports(boolean withDRM) {
		// Each engine's extensions are joined by joinWithComma, so the result ends with a comma.
		// With withDRM, only engines answering true to isSupport(14) contribute.
		String result = "";
		for (int i = 0; i < engines.size(); i++) {
			if (withDRM) {
				if (((BookHandler) (engines.get(i)))
						.isSupport(14)) {
					result += joinWithComma(((BookHandler) (engines.get(i)))
							.getSupport());
				}
			} else {
				result += joinWithComma(((BookHandler) (engines.get(i)))
						.getSupport());
			}
		}

		return result;
	}

	// 获得当前页面位图
	public Bitmap getPageBitmap() {
		return docEngine != null ? docEngine.getCurrentBitmap() : null;
	}

	// 页面进入或取消选中模式
	public void setSelectMode(boolean selectMode) {
		if (docEngine != null) {
			docEngine.setSelectMode(selectMode);
		}
	}

	public double getPercent() {
		return docEngine != null ? docEngine.getPercent() : 0;
	}

	/**
	 * Unlike nextPage, a blocked move returns false silently, with no toast.
	 */
	public boolean goForward() {
		boolean result = false;
		if (docEngine != null) {
			if (docEngine.canForward()) {
				result = true;
				// 退出选择模式

				docEngine.setSelectMode(false);

				docEngine.doForward();
				layoutDirty = true;
			}
		}

		return result;
	}

	public boolean goBackward() {
		boolean result = false;
		if (docEngine != null) {
			if (docEngine.canBackward()) {
				result = true;
				docEngine.setSelectMode(false);

				docEngine.doBackward();
				layoutDirty = true;
			}
		}

		return result;
	}

	public boolean canGoForward() {
		return docEngine != null ? docEngine.canForward() : false;

	}

	public boolean canGoBackward() {
		return docEngine != null ? docEngine.canBackward() : false;

	}

	public boolean canPrev() {
		return docEngine != null ? docEngine.canPrev() : false;
	}

	public boolean canNext() {
		return docEngine != null ? docEngine.canNext() : false;
	}

	public void redraw() {
		if (docEngine != null) {
			docEngine.draw();
		}
	}

	public String getBookName() {
		return docEngine != null ? docEngine.getBookName() : null;
	}

	public String getBookPath() {
		return docEngine != null ? docEngine.getBookPath() : null;
	}

	public boolean hasBookFile() {
		// True only when an engine reports a path and that file still exists on disk.
		String bookPath = getBookPath();
		return bookPath != null && new File(bookPath).exists();
	}

	public int getReverseColor() {
		// White is returned when no document is open.
		return docEngine != null ? docEngine.getReverseColor() : Color.WHITE;
	}

	public boolean isInSelectMode() {
		return docEngine != null ? docEngine.inSelectMode() : false;
	}

	// 获得选择的文本
	public String getSelectedString() {
		return docEngine != null ? docEngine.getSelectedString() : null;
	}

	// 取消查找
	public void cancelFind() {
		if (docEngine != null) {
			docEngine.cancelFind();
		}
	}

	// 计算章节
	public ChapterList calcCurrentChapter() {
		return docEngine != null ? docEngine.calcChapter() : null;
	}

	// 取消章节
	public void cancelChapter() {
		if (docEngine != null) {
			docEngine.cancelChapter();
		}
	}

	public ChapterList getChapter() {
		return docEngine != null ? docEngine.getChapter() : null;
	}

	// 获得页数
	public int getPageCount() {
		// -1 marks that no document is open, unlike getPageIndex, which reports 0.
		return docEngine != null ? docEngine.getPages() : -1;
	}
}
