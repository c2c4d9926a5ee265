/*
 * Scans directory trees on a worker thread for files whose names match a list of extensions or
 * substrings, while a modal dialog shows progress. startSearch stores the options, shows the
 * dialog and starts SearchThread, which calls searchDirectory on each root. The worker posts to
 * handler: 3 to show the current path, 2 after each new result, 1 when the run ends. The searching
 * flag is shared between the worker, the dialog's two button listeners and the maxResults limit;
 * cancelled decides whether SearchHandler calls onSearchFinished.
 */
package com.ixleria.explorer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.tools.model.CaseLookup;
import com.ixleria.tools.ui.ReaderMenuDialog;

import java.io.File;
import java.util.ArrayList;

public class FileSearcher {
	SearchThread searchThread = null;
	ArrayList<FileItem> results = new ArrayList<FileItem>();
	/**
	 * Set by SearchThread at run start; cleared by both dialog buttons, by the maxResults limit
	 * and at run end.
	 */
	boolean searching = false;

	private Activity activity = null;
	TextView descText = null;
	TextView pathText = null;

	String currentPath = null;
	String[] searchRoots = null;
	private String[] excludedPaths = null;
	private String[] extensions = null;

	Dialog dialog = null;
	SearchCallback callback = null;

	private boolean recurse = true;
	private boolean ignoreCase = true;
	private boolean byExtension = false;

	/**
	 * True only after the Cancel button; SearchHandler then skips onSearchFinished.
	 */
	boolean cancelled = false;
	private int iconRes = -1;
	/**
	 * -1 means no limit on the number of results.
	 */
	private int maxResults = -1;

	/**
	 * Created in the constructor, so messages from the worker are handled on the thread that built
	 * this searcher.
	 */
	Handler handler = null;

	/**
	 * 构造方法
	 */
	public FileSearcher(Activity activity) {
		this.handler = new SearchHandler(this);
		this.activity = activity;
	}

	/**
	 * 弹出搜索对话框
	 */
	private void showSearchDialog(String title) {
		ReaderMenuDialog builder = new ReaderMenuDialog(activity);
		builder.setTitle(StringResourceIds.lex_search);
		LinearLayout layout = (LinearLayout) ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.lex_dlg_searching, null);
		descText = (TextView) layout.findViewById(ViewIds.search_desc);
		updateResultCount(0);
		pathText = (TextView) layout.findViewById(ViewIds.search_path);
		((TextView) layout.findViewById(ViewIds.search_title)).setText(title);
		// -1 keeps the layout's own icon.
		if (iconRes != -1) {
			((ImageView) layout.findViewById(ViewIds.searching_icon)).setImageResource(iconRes);
		}
		builder.setCustomView(layout);
		builder.setNegativeButton(android.R.string.cancel, new SearchCancelListener(this));
		builder.setPositiveButton(StringResourceIds.lex_search_stop, new SearchStopListener(this));
		dialog = builder.build();
		// Not cancelable, so the back key does not close it; SearchHandler dismisses it when the
		// worker posts message 1.
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * 扫描目录
	 */
	final void searchDirectory(String dir, String name) {
		if (dir == null) {
			return;
		}
		if (name != null && name.length() > 0 && name.charAt(0) == '.') {
			return;
		}
		this.currentPath = dir;
		// Posted before the searching check, so the path label updates even for a directory that
		// is then skipped.
		this.handler.sendMessage(this.handler.obtainMessage(3));
		// Also skips a dir with '.' at index 8, e.g. "/abcdefg/.x".
		if (!searching || (dir.length() > 8 && dir.charAt(8) == '.')) {
			return;
		}
		if (excludedPaths != null) {
			for (int i = 0; i < excludedPaths.length; i++) {
				// Exact string match, so "/a/b/" does not exclude "/a/b".
				if (excludedPaths[i] != null && dir.equals(excludedPaths[i])) {
					return;
				}
			}
		}
		File file = new File(dir);

		if (!file.exists()) {
			return;
		}

		File[] files = file.listFiles();
		if (files == null) {
			return;
		}

		for (int i = 0; i < files.length; i++) {
			// searching is polled only at i = 0, 10, 20 and so on, so a stop can let up to nine
			// more entries of this directory be handled.
			if (i % 10 == 0 && !searching) {
				return;
			}
			File item = files[i];
			if (item.isFile()) {
				if (matchesFilter(item)) {
					// The limit is checked only when a further match is found; e.g. with
					// maxResults 5 the sixth match clears searching and is not added, leaving 5
					// results.
					if (maxResults != -1 && results.size() >= maxResults) {
						searching = false;
						return;
					}
					FileItem fileItem = new FileItem();
					fileItem.name = item.getName();
					fileItem.path = item.getPath();
					fileItem.sortKey = CaseLookup.lookup(item.getName());
					fileItem.type = 2;
					fileItem.modified = ExplorerUtils.formatDate(files[i].lastModified());
					fileItem.size = files[i].length();
					results.add(fileItem);
					handler.sendMessage(handler.obtainMessage(2));
				}
				continue;
			}
			// Anything that is not a file is entered only when recurse is set; its name is passed
			// so directories starting with '.' are skipped.
			if (recurse) {
				searchDirectory(item.getPath(), item.getName());
			}
		}
		// 手动执行回收
		System.gc();
		
	}

	private boolean matchesFilter(File file) {
		if (null == file || file.isDirectory()) {
			return false;
		}
		String name = file.getName();
		if (name == null || (name.length() > 0 && name.charAt(0) == '.')) {
			return false;
		}
		if (ignoreCase) {
			name = name.toUpperCase();
		}
		String fileExt = null;
		if (byExtension) {
			// With no '.' lastIndexOf gives -1, so fileExt is the whole name, e.g. "README".
			fileExt = name.substring(name.lastIndexOf(".") + 1, name.length());
		}
		String ext;
		// extensions must be non-null. Example: ext "txt" with ignoreCase and name "a.TXT" gives
		// "A.TXT" and fileExt "TXT", a match; without byExtension, "TXT" anywhere in the name
		// matches.
		for (int i = 0; i < extensions.length; i++) {
			ext = extensions[i];
			if (ignoreCase) {
				ext = ext.toUpperCase();
			}
			if (byExtension) {
				if (fileExt != null && fileExt.equals(ext)) {
					return true;
				}
			} else {
				if (name.indexOf(ext) != -1) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 更新搜索结果数目
	 */
	final void updateResultCount(int count) {
		// descText is null before the dialog exists and after SearchHandler clears it, so such
		// calls do nothing.
		if (descText != null) {
			descText.setText(activity.getString(StringResourceIds.lex_search_desc1) + " " + count + " " + activity.getString(StringResourceIds.lex_search_desc2));
		}
	}

	/** 获取搜索结果 */
	public ArrayList<FileItem> getResults() {
		// The live list; SearchThread replaces it with a new one at the start of each run.
		return results;
	}

	public void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}

	public void setCallback(SearchCallback callback) {
		this.callback = callback;
	}

	/** 获取指定扩展名文件 */
	public void searchPath(String path, String[] extensions, boolean ignoreCase, boolean subDir, boolean byExtension, String title) {
		startSearch(new String[] { path }, extensions, ignoreCase, subDir, byExtension, title);
	}

	public void setExcludedPaths(String[] excludedPaths) {
		this.excludedPaths = excludedPaths;
	}

	public void startSearch(String[] roots, String[] extensions, boolean ignoreCase, boolean subDir, boolean byExtension, String title) {
		this.recurse = subDir;
		this.ignoreCase = ignoreCase;
		this.byExtension = byExtension;
		this.searchRoots = roots;
		this.extensions = extensions;
		// The dialog is built before the thread starts, so its text views are set before the
		// worker posts updates.
		showSearchDialog(title);
		searchThread = new SearchThread(this);
		searchThread.start();
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

}
