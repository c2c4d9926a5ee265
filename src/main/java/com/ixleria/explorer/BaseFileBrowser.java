/*
 * Holds the state shared by the file browsers: current and start paths, a history of visited paths
 * with scroll positions, the copy, cut and delete lists, and the operation code. Each public
 * request stores its inputs in fields, sets operation, and starts a new FileWorkerThread, which
 * reads those fields and calls the abstract methods a subclass supplies. Results return as
 * messages to the BrowserHandler built in the constructor, which hides progress and calls the
 * listener. The fields must be set before the worker starts, because the thread takes no arguments
 * of its own.
 */
package com.ixleria.explorer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.ixleria.tools.ui.ProgressDialogs;
import com.ixleria.tools.ui.ReaderMenuDialog;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFileBrowser {
	protected Activity activity;
	protected FileBrowserListener listener;
	protected ExplorerSettings settings;
	protected String currentPath;
	protected String startPath;
	/**
	 * Raw list of HistoryEntry, oldest first. addToHistory cuts the list at an earlier entry for
	 * the same path, so each path appears at most once.
	 */
	protected List history = new ArrayList();
	protected String searchKeyword;
	protected boolean searchIgnoreCase;
	protected boolean searchSubdir;
	/**
	 * At most one of copiedFiles and cutFiles is set, because each setter clears the other. The
	 * worker nulls the list after the paste.
	 */
	protected ArrayList copiedFiles;
	protected ArrayList cutFiles;
	protected ArrayList deleteFiles;
	protected Thread worker;
	protected Dialog progressDialog;
	/**
	 * Cleared by showProgress and set by CancelClickListener. Work in progress polls it, as
	 * BaiduProgressCallback.b does.
	 */
	protected boolean cancelled;
	/**
	 * The code FileWorkerThread dispatches on. It starts at 1, and CancelClickListener resets it
	 * to 0.
	 */
	protected int operation;
	String newFolderPath;
	String renameSource;
	String renameTarget;
	protected Handler handler;

	public BaseFileBrowser(Activity activity, ExplorerSettings settings) {
		this.activity = null;
		// Stays null until setListener runs, so BrowserHandler checks it before each callback.
		this.listener = null;
		this.settings = null;
		this.currentPath = null;
		this.startPath = null;
		this.searchKeyword = null;
		this.searchIgnoreCase = false;
		this.searchSubdir = false;
		this.copiedFiles = null;
		this.cutFiles = null;
		this.deleteFiles = null;
		this.worker = null;
		this.progressDialog = null;
		this.cancelled = false;
		this.operation = 1;
		this.newFolderPath = null;
		this.renameSource = null;
		this.renameTarget = null;
		// Handler() binds to the looper of the constructing thread, so the browser must be built
		// on a thread that has a Looper, normally the main thread.
		this.handler = new BrowserHandler(this);

		this.activity = activity;
		this.settings = settings;
	}

	/**
	 * Removes from the tail down to index, so each remove hits the last element. An index out of
	 * range does nothing. For example, with size 4 and index 1 it removes 3, 2 and 1 and leaves
	 * one entry.
	 */
	private void removeHistoryFrom(int index) {
		if (index >= 0 && index < history.size()) {
			int i = history.size() - 1;

			while (i >= index) {
				history.remove(i);
				--i;
			}
		}
	}

	abstract public boolean isLoggedIn();

	abstract public void createFolder(String path);

	/**
	 * Only stores the list and asks for confirmation. The delete starts in
	 * DeleteConfirmClickListener on OK, and cancel leaves deleteFiles set.
	 */
	public void confirmAndDelete(ArrayList paths) {
		if (paths != null && paths.size() != 0) {
			this.deleteFiles = paths;
			ReaderMenuDialog dialog = new ReaderMenuDialog(this.activity);

			dialog.setTitle(this.activity
					.getString(StringResourceIds.ltools_delete));
			dialog.setMessage(this.activity
					.getString(StringResourceIds.lex_delete_or_not));
			dialog.setPositiveButton(android.R.string.ok,
					new DeleteConfirmClickListener(this));
			dialog.setNegativeButton(android.R.string.cancel, null);
			dialog.show();
			return;
		}

		Toast.makeText(
				this.activity,
				this.activity.getString(StringResourceIds.lex_file_null), Toast.LENGTH_LONG)
				.show();
	}

	/**
	 * Example: history [A, B, C] with current path B drops B and C, then appends B, giving [A, B].
	 * After the first match the list ends at that index, so the loop stops.
	 */
	public void addToHistory(int scrollPosition) {

		for (int i = 0; i < history.size(); i++) {
			String p = ((HistoryEntry) history.get(i)).path;
			if (p != null && p.equals(this.currentPath)) {
				removeHistoryFrom(i);
			}
		}

		history.add(new HistoryEntry(this, this.currentPath,
				scrollPosition));
	}

	/**
	 * Wraps the single item in a new list, so it takes the same confirmation path as a multi-item
	 * delete.
	 */
	public void deleteItem(FileItem item) {
		ArrayList list = new ArrayList();

		list.add(item);
		this.confirmAndDelete(list);
	}

	abstract public boolean handleActivityResult(int requestCode, int resultCode,
			Intent data);

	abstract public boolean hasOption(int option);

	public boolean hasPendingFiles() {
		return (this.cutFiles != null || this.copiedFiles != null) ? true
				: false;
	}

	abstract public void openItem(FileItem item);

	/**
	 * Finds the newest entry for the current path, returns its scroll position, and removes it and every
	 * later entry. Returns -1 if the path is not in the history.
	 */
	public int popHistory() {
		if (history.size() > 0) {
			int i = history.size() - 1;

			while (i >= 0) {
				String p = ((HistoryEntry) history.get(i)).path;
				if (p != null && p.equals(this.currentPath)) {
					// Example: history [A, B, C] with current path B returns B's position and
					// leaves [A].
					int scrollPosition = ((HistoryEntry) this.history.get(i)).scrollPosition;
					removeHistoryFrom(i);
					return scrollPosition;
				}

				--i;
			}
		}

		return -1;
	}

	abstract public void logout();

	abstract public void renameFile(String oldPath, String newPath);

	public void requestCreateFolder(String path) {
		if (path == null || path.length() == 0) {
			Toast.makeText(this.activity,
					this.activity.getString(StringResourceIds.lex_add_null),
					Toast.LENGTH_LONG).show();
		} else {
			this.newFolderPath = path;
			// Unlike paste and delete, this shows no progress here. The worker's message 0 then
			// calls reloadList, which does.
			this.operation = 7;
			this.worker = new FileWorkerThread(this);
			worker.start();
		}
	}

	public void requestRename(String source, String target) {
		// Both names must be non-empty, or a rename-failed toast appears and no worker starts.
		if (source != null && source.length() != 0 && (target != null)
				&& (target.length() != 0)) {
			this.renameSource = source;
			this.renameTarget = target;
			this.operation = 8;
			this.worker = new FileWorkerThread(this);
			this.worker.start();
			return;
		}

		Toast.makeText(
				this.activity,
				this.activity
						.getString(StringResourceIds.lex_rename_failed), Toast.LENGTH_LONG)
				.show();
	}

	public void setCopiedFiles(ArrayList paths) {
		// Clears cutFiles first. A null or empty list leaves both lists null and shows a toast.
		this.cutFiles = null;
		if (paths == null || paths.size() == 0) {
			Toast.makeText(
					this.activity,
					this.activity.getString(StringResourceIds.lex_file_null), Toast.LENGTH_LONG)
					.show();
			this.copiedFiles = null;
		} else {
			this.copiedFiles = paths;
		}
	}

	public void copyItem(FileItem item) {
		ArrayList list = new ArrayList();
		list.add(item);
		this.setCopiedFiles(list);
	}

	abstract public void saveCurrentDir();

	public void setCurrentPath(String currentPath) {
		this.currentPath = currentPath;
	}

	public void setListener(FileBrowserListener listener) {
		this.listener = listener;
	}

	public void setCutFiles(ArrayList paths) {
		this.copiedFiles = null;
		if (paths == null || paths.size() == 0) {
			Toast.makeText(
					this.activity,
					this.activity.getString(StringResourceIds.lex_file_null), Toast.LENGTH_LONG)
					.show();
			this.cutFiles = null;
		} else {
			this.cutFiles = paths;
		}
	}

	public void cutItem(FileItem item) {
		ArrayList list = new ArrayList();
		list.add(item);
		this.setCutFiles(list);
	}

	abstract protected void searchFiles(String keyword, boolean ignoreCase,
			boolean includeSubdirs);

	/**
	 * When both lists are set, copiedFiles takes priority, so the operation is copy (1); otherwise
	 * it is cut (2).
	 */
	public void startPaste() {
		showProgress();
		if (this.copiedFiles != null) {
			this.operation = 1;
		} else {
			this.operation = 2;
		}
		this.worker = new FileWorkerThread(this);
		this.worker.start();
	}

	abstract public void startSearch(String path, String[] keywords,
			boolean ignoreCase, boolean includeSubdirs, boolean byExtension,
			String title);

	protected void showProgress() {
		// Resets the cancel flag for each new task. An existing dialog is reused, and its cancel
		// goes to CancelClickListener.
		this.cancelled = false;
		if (this.progressDialog == null) {
			this.progressDialog = ProgressDialogs.createDialog(this.activity,
					true, false, new CancelClickListener(this));
		}
	}

	protected void hideProgress() {
		try {
			if (progressDialog != null) {
				if (this.progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		} catch (Exception e) {
			// Exceptions from dismiss are only logged, so the field is cleared anyway and the next
			// showProgress builds a fresh dialog.
			e.printStackTrace();
		}
		this.progressDialog = null;
	}

	public void reloadList() {
		// Operation 4 loads the list on the worker. BrowserHandler case 1 hides the progress and
		// hands the list to the listener.
		this.operation = 4;
		this.worker = new FileWorkerThread(this);
		this.worker.start();
		showProgress();
	}

	protected abstract void doDownload();

	protected abstract void loadFileList();

	abstract public String getStatusText();

	protected abstract void cancelTask();

	protected abstract void doDelete();

	protected abstract void doCopy();

	protected abstract void doCut();

	abstract public boolean goUp();

	abstract protected void abortDownload();

	public String getCurrentPath() {
		return currentPath;
	}
	
	abstract public void login();

	public void resetToStartPath() {
		// This class sets startPath only to null, so a subclass must assign it for this to restore
		// a real path.
		setCurrentPath(this.startPath);
	}

}
