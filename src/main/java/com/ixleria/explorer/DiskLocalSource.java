/*
 * Browses and edits the device's local file system: it lists the current folder, creates and
 * renames entries, and runs copy, cut and delete over the item lists the base browser holds.
 * Results and errors go back through the shared handler. Message 1 carries a sorted list with arg1
 * 1, or a failure with arg1 0 and no list, and message 2 carries error text. Search is handed to a
 * FileSearcher, whose results return through LocalSearchListener. The folder is kept in
 * currentPath, set through setCurrentPath so that a missing folder falls back to the SD card path.
 */
package com.ixleria.explorer;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ixleria.tools.model.CaseLookup;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.StorageTools;

import java.io.File;
import java.util.ArrayList;

/**
 * Local disk source.
 */
class DiskLocalSource extends BaseFileBrowser {
	/**
	 * Gates the Log.i traces in copyDir and doCopy.
	 */
	private boolean logEnabled = false;
	/**
	 * Package-visible so that LocalSearchListener can read its results when a search ends; it is
	 * set up once here with a cap of 50 results.
	 */
	FileSearcher searcher = null;

	public DiskLocalSource(Activity activity, ExplorerSettings settings, String path) {
		super(activity, settings);
		// Runs before startPath is set, because setCurrentPath only checks that the folder exists
		// and falls back to the SD card path when it does not.
		setCurrentPath(settings.getLocalDir(path));
		// The root "/" is where goUp and the "Go back" row stop.
		startPath = "/";
		searcher = new FileSearcher(this.activity);
		searcher.setMaxResults(50);
		searcher.setCallback(new LocalSearchListener(this));
	}

	/**
	 * Recursively copies the files of src into dst, creating dst first. A file whose target
	 * already exists is skipped with an error message rather than overwritten, so one clash does
	 * not stop the rest. The loop checks cancelled after each entry, so a cancel ends this level,
	 * and each enclosing level ends at its own next check.
	 */
	private void copyDir(String src, String dst) {
		// Create dst folder if it does not exist.
		new File(dst).mkdirs();

		File srcFile = new File(src);
		File[] copyFiles = srcFile.listFiles();
		if (logEnabled) {
			Log.i("DiskLocal", "copyDir from " + src + " to " + dst);
		}
		// listFiles gives null when src cannot be listed as a folder; then only the empty dst
		// folder is left behind.
		if (copyFiles != null) {
			for (int i = 0; i < copyFiles.length; i++) {
				if (copyFiles[i].isFile()) {
					String dstPath = new File(dst).getAbsolutePath()
						+ File.separator + copyFiles[i].getName();
					if (FileUtils.exists(dstPath)) {
						handler.sendMessage(handler.obtainMessage(2,
							activity.getString(StringResourceIds.lex_paste_failed) + ", "
							+ activity.getString(StringResourceIds.lex_error_file_exists)));
					} else {
						FileUtils.copyFile(copyFiles[i].getAbsolutePath(), dstPath);
					}
				}

				if (copyFiles[i].isDirectory()) {
					copyDir(src + "/" + copyFiles[i].getName(), dst + "/"
						+ copyFiles[i].getName());
				}
				if (cancelled) {
					break;
				}
			}
		}
	}

	@Override
	public void login() {
	}

	/**
	 * Opening a local item only forwards it to the listener; with no listener, nothing happens.
	 */
	@Override
	public void openItem(FileItem item) {
		if (null != listener) {
			listener.onItemSelected(item);
		}
	}

	/**
	 * Joins the name under currentPath. An existing entry gives the lex_add_exist error, a failed
	 * create gives lex_add_failed, and success sends no message.
	 */
	@Override
	public void createFolder(String name) {
		String path = currentPath + File.separatorChar + name;
		if (FileUtils.exists(path)) {
			handler.sendMessage(handler.obtainMessage(2,
					activity.getString(StringResourceIds.lex_add_exist)));
		} else {
			if (!FileUtils.createDir(path)) {
				handler.sendMessage(handler.obtainMessage(2,
						activity.getString(StringResourceIds.lex_add_failed)));
			}
		}
	}

	/**
	 * Renames within the same parent folder. A null or empty name fails with an error, and a name
	 * that already exists fails unless it is the source itself. Only a thrown exception sends
	 * lex_rename_failed.
	 */
	@Override
	public void renameFile(String filePath, String newName) {
		File fileSource = new File(filePath);
		String prePath = fileSource.getParent();

		// Empty
		if (null == newName || newName.equals("")) {
			handler.sendMessage(handler.obtainMessage(2,
					activity.getString(StringResourceIds.lex_rename_failed)));
		}
		// Exist
		else {
			String modifiedPath = prePath + "/" + newName;
			File fileModified = new File(modifiedPath);
			if (fileModified.exists()) {
				// Renaming "a.txt" to "a.txt" gives the same path, so the call quietly does
				// nothing.
				if (!fileModified.getPath().equals(fileSource.getPath())) {
					handler.sendMessage(handler.obtainMessage(2,
							activity.getString(StringResourceIds.lex_rename_exists)));
				}
			}
			// Success
			else {
				try {
					fileSource.renameTo(new File(modifiedPath));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(2,
							activity.getString(StringResourceIds.lex_rename_failed)));
				}
			}
		}
		
	}

	/**
	 * Left empty, because local search runs through startSearch and the FileSearcher.
	 */
	@Override
	protected void searchFiles(String keyword, boolean ignoreCase, boolean includeSubdirs) {
	}

	@Override
	public void startSearch(String path, String[] keywords, boolean ignoreCase, boolean includeSubdirs, boolean byExtension, String title) {
		this.searcher.searchPath(path, keywords, ignoreCase, includeSubdirs, byExtension, title);
	}

	@Override
	public boolean hasOption(int option) {
		// Options 0, 1 and 2 are offered here; any other option is not.
		if (0 == option || 1 == option || 2 == option) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void logout() {
	}

	/**
	 * Accepts a path only if it exists; otherwise currentPath falls back to the SD card path, so a
	 * stale saved folder opens the SD card instead.
	 */
	@Override
	public void setCurrentPath(String path) {
		if (FileUtils.exists(path)) {
			currentPath = path;
		} else {
			currentPath = StorageTools.getSdcardPath();
		}
	}

	/**
	 * Local storage needs no login, so this always reports true.
	 */
	@Override
	public boolean isLoggedIn() {
		return true;
	}

	@Override
	public void saveCurrentDir() {
		settings.setLocalDir(currentPath);
	}

	@Override
	protected void doDownload() {
	}

	/**
	 * Lists currentPath: a "Go back" row of type 0 unless at the root, then one row per entry that
	 * is not hidden, with type 1 for folders and 2 for files. An unreadable folder sends message 1
	 * with arg1 0 and no list.
	 */
	@Override
	protected void loadFileList() {
		ArrayList<FileItem> items = new ArrayList<FileItem>();

		File currentFolder = new File(currentPath);
		File[] files = currentFolder.listFiles();

		// Add "Go back"
		if (!currentPath.equals(startPath)) {
			FileItem backItem = new FileItem();
			backItem.name = activity.getString(StringResourceIds.lex_back);
			// The parent of the current folder; for example, "/sdcard" gives "/".
			backItem.path = currentFolder.getParent();
			backItem.type = 0;
			backItem.sortKey = ".";
			items.add(backItem);
		}

		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				if (ExplorerUtils.isHiddenFile(files[i])) {
					continue;
				}
				FileItem fileItem = new FileItem();
				fileItem.name = files[i].getName();
				fileItem.path = files[i].getPath();
				fileItem.modified = ExplorerUtils.formatDate(files[i].lastModified());
				fileItem.size = files[i].length();
				fileItem.sortKey = CaseLookup.lookup(files[i].getName());
				if (files[i].isDirectory()) {
					fileItem.type = 1;
				} else {
					fileItem.type = 2;
				}
				items.add(fileItem);
			}
			// Sort
			ExplorerUtils.sortItems(items);
			handler.sendMessage(handler.obtainMessage(1, 1, 0, items));
		} else {
			handler.sendMessage(handler.obtainMessage(1, 0, 0, null));
		}
	}

	@Override
	public String getStatusText() {
		String root = activity.getString(StringResourceIds.lex_disk_local)
			+ ": " + currentPath;
		return root;
	}

	/**
	 * Operation 1 is cancelled through FileUtils.cancelCopy and operation 3 through
	 * FileUtils.cancelDelete; no other operation is interrupted here.
	 */
	@Override
	protected void cancelTask() {
		if (operation == 1) {
			FileUtils.cancelCopy();
		} else if (operation == 3) {
			FileUtils.cancelDelete();
		}
	}

	/**
	 * Deletes each item in deleteFiles with the recursive flag set, checking cancelled after each
	 * one so that a cancel stops before the next item.
	 */
	@Override
	protected void doDelete() {
		if (deleteFiles != null) {
			// Delete from local disk
			for (int i = 0; i < deleteFiles.size(); i++) {
				FileUtils.deleteFile(((FileItem) deleteFiles.get(i)).getPath(), true);
				if (cancelled) {
					break;
				}
			}
		}
	}

	/**
	 * Pastes each item of copiedFiles into currentPath under its own name. Folders go through
	 * copyDir and files through FileUtils.copyFile. An existing target or a missing source reports
	 * an error and moves on to the next item.
	 */
	@Override
	protected void doCopy() {
		if (copiedFiles != null) {
			for (int i = 0; i < copiedFiles.size(); i++) {
				String src = ((FileItem) copiedFiles.get(i)).getPath();
				File srcFile = new File(src);
				
				if (null != srcFile && srcFile.exists()) {
					if (logEnabled) {
						Log.i("DiskLocal", "copyDir, src " + src);
					}
					// Pasting src "/sdcard/a" into "/sdcard/a/b" gives dst "/sdcard/a/b/a", which
					// starts with "/sdcard/a/" and is refused. Pasting it into "/sdcard" gives dst
					// equal to src, so copyDir reports every file as already existing.
					String dst = currentPath + "/" + srcFile.getName();
					// A folder pasted into itself or one of its subfolders would copy its own copy
					// again and again, so it is refused.
					if (srcFile.isDirectory() && dst.startsWith(src + "/")) {
						handler.sendMessage(handler.obtainMessage(2,
							activity.getString(StringResourceIds.lex_paste_failed)));
					}
					else if (srcFile.isDirectory()) {
						copyDir(src, dst);
					}
					else if (srcFile.isFile()) {
						if (FileUtils.exists(dst)) {
							handler.sendMessage(handler.obtainMessage(2,
								activity.getString(StringResourceIds.lex_paste_failed) + ", "
								+ activity.getString(StringResourceIds.lex_error_file_exists)));
						} else {
							FileUtils.copyFile(src, dst);
						}
					}
					
					if (cancelled) {
						break;
					}
				} else {
					handler.sendMessage(handler.obtainMessage(2,
							activity.getString(StringResourceIds.lex_paste_failed) + ", " + activity.getString(StringResourceIds.lex_error_file_empty)));
				}
			}
		}
	}

	/**
	 * Moves each item of cutFiles into currentPath with renameTo, so no data is copied. An
	 * existing target, a missing source or a failed rename each report an error, and cancelled is
	 * checked only after a rename attempt.
	 */
	@Override
	protected void doCut() {
		if (cutFiles != null) {
			for (int i = 0; i < cutFiles.size(); i++) {
				String src = ((FileItem) cutFiles.get(i)).getPath();
				File srcFile = new File(src);
				
				if (null != srcFile && srcFile.exists()) {
					String dst = currentPath + "/" + srcFile.getName();
					File dstFile = new File(dst);
					if (dstFile.exists()) {
						handler.sendMessage(handler.obtainMessage(2,
								activity.getString(StringResourceIds.lex_paste_failed) + ", " + activity.getString(StringResourceIds.lex_error_file_exists)));
					} else {
						if (!srcFile.renameTo(dstFile)) {
							handler.sendMessage(handler.obtainMessage(2,
									activity.getString(StringResourceIds.lex_paste_failed)));
						}
						if (cancelled) {
							break;
						}
					}
				} else {
					handler.sendMessage(handler.obtainMessage(2,
							activity.getString(StringResourceIds.lex_paste_failed) + ", " + activity.getString(StringResourceIds.lex_error_file_empty)));
				}
			}
		}
	}

	/**
	 * Moves to the parent folder and reloads, returning true. It returns false at the root "/",
	 * when there is no path, or when the current folder no longer exists.
	 */
	@Override
	public boolean goUp() {
		boolean movedUp = false;
		if (currentPath != null && !currentPath.equals(startPath)) {
			File file = new File(currentPath);
			if (file.exists()) {
				setCurrentPath(file.getParent());
				reloadList();
				movedUp = true;
			}
		}
		return movedUp;
	}

	@Override
	protected void abortDownload() {
	}
}
