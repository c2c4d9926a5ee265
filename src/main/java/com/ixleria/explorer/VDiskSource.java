/*
 * Browses a remote drive through session and api objects that exist only after an OAuth login.
 * Listing and searching turn the remote entries into FileItem rows and post them as message 1 on
 * the browser handler. Downloads, started from TransferSource's dialogs, write into info.path and
 * report on handler2. Create, rename, delete, copy and cut are left empty.
 */
package com.ixleria.explorer;

import android.app.Activity;
import android.content.Intent;

import com.ixleria.explorer.vdisk.AccessTokenKeeper;
import com.ixleria.explorer.vdisk.OAuthActivity;
import com.ixleria.tools.model.CaseLookup;
import com.ixleria.tools.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Vdisk source.
 */
class VDiskSource extends TransferSource {
	private com.a.b.e api = null;
	/**
	 * Null until a successful login result; isLoggedIn reports false while it is null.
	 */
	private com.a.a.a_2 session;
	/**
	 * Kept as a field so that cancelTask can close it while a download is writing.
	 */
	private FileOutputStream outputStream = null;

	public VDiskSource(Activity activity, ExplorerSettings settings) {
		super(activity, settings);
		startPath = "/";
		currentPath = settings.getVdiskDir(startPath);
	}

	/**
	 * Reparses a date in the English "EEE, dd MMM yyyy HH:mm:ss" form into "yyyy-MM-dd". Null
	 * gives null, an unparseable string gives an empty string, and parse ignores any text after
	 * the seconds.
	 */
	private String formatDate(String date) {
		if (date == null) {
			return null;
		}
		try {
			SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss",
					Locale.US);
			Date parsed = format.parse(date);
			format = new SimpleDateFormat("yyyy-MM-dd");
			date = format.format(parsed);
		} catch (Exception e) {
			date = "";
			e.printStackTrace();
		}
		return date;
	}
	
	private void showLoadError() {
		// Runs on the worker, so the toast is left to BrowserHandler, which shows it for arg1 0.
		handler.sendMessage(handler.obtainMessage(1, 0, 0, null));
	}

	/**
	 * Opens OAuthActivity with request code 100; its result arrives in handleActivityResult.
	 */
	@Override
	public void login() {
		Intent intent = new Intent(activity, OAuthActivity.class);
		activity.startActivityForResult(intent, 100);
	}

	/**
	 * @param entry Folder entry with its contents
	 */
	protected void onListLoaded(com.a.b.g entry) {
		// A null entry.r is reported as a failed load.
		List<com.a.b.g> entries = entry.r;
		if (entries == null) {
			showLoadError();
		} else {
			List<FileItem> items = new ArrayList<FileItem>();

			// Add "Go back"
			if (!currentPath.equals(startPath)) {
				FileItem backItem = new FileItem();
				backItem.name = activity.getString(StringResourceIds.lex_back);
				// Remote rows carry remotePath rather than path, so the back row points at the
				// parent computed with startPath.
				backItem.remotePath = ExplorerUtils.getParentPath(currentPath, startPath);
				backItem.type = 0;
				backItem.sortKey = ".";
				items.add(backItem);
			}
			for (int i = 0; i < entries.size(); i++) {
				FileItem fileItem = new FileItem();
				fileItem.size = entries.get(i).a;
				fileItem.modified = formatDate(entries.get(i).e_3);
				fileItem.name = entries.get(i).a();
				fileItem.sortKey = CaseLookup.lookup(fileItem.name);
				fileItem.remotePath = entries.get(i).g;
				if (entries.get(i).d) {
					fileItem.type = 1;
				} else {
					fileItem.type = 2;
				}
				items.add(fileItem);
			}
			// arg2 0 marks a listing, while searchFiles sends arg2 1.
			handler.sendMessage(handler.obtainMessage(1, 1, 0, items));
		}
	}

	@Override
	public void openItem(FileItem item) {
		showDownloadDialog(item);
		info.copyFrom(item);
	}

	@Override
	public void createFolder(String name) {
	}

	@Override
	public void renameFile(String oldName, String newName) {
	}

	/**
	 * Turns the entries from api.a into rows like a listing, but with no back row and no sort key.
	 * It posts message 1 with arg2 1, using arg1 1 on success and arg1 0 when com.a.b.a.c is
	 * thrown.
	 */
	@Override
	protected void searchFiles(String keyword, boolean ignoreCase, boolean includeSubdirs) {
		try {
			List<com.a.b.g> found = api.a(currentPath, keyword, 50, false);
			List<FileItem> items = new ArrayList<FileItem>();
			for (com.a.b.g entry : found) {
				FileItem item = new FileItem();
				item.remotePath = entry.g;
				item.name = entry.a();
				if (entry.d) {
					item.type = 1;
				} else {
					item.type = 2;
				}
				item.modified = formatDate(entry.e_3);
				item.size = entry.a;
				items.add(item);
			}
			handler.sendMessage(handler.obtainMessage(1, 1, 1, items));
		} catch (com.a.b.a.c e) {
			e.printStackTrace();
			handler.sendMessage(handler.obtainMessage(1, 0, 1, null));
		}
	}

	@Override
	public boolean hasOption(int option) {
		return false;
	}

	/**
	 * Only request code 100 is claimed; when no listener is set, the result is consumed but no
	 * session is made.
	 */
	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		boolean handled = true;
		switch (requestCode) {
		case 100:
			if (null != listener) {
				if (resultCode == Activity.RESULT_OK) {
					// The session and api exist only after a successful login; list, search and
					// transfer calls before that fail on null.
					com.a.b.c.n appKeys = new com.a.b.c.n("YOUR_APP_KEY", "YOUR_APP_SECRET");
					session = com.a.a.a_2.a(activity, appKeys, com.a.b.c.q.VDISK);
					api = new com.a.b.e(session);
					listener.onLoginResult(true);
				} else {
					listener.onLoginResult(false);
				}
			}
			break;
		default:
			handled = false;
			break;
		}
		return handled;
	}

	@Override
	public void logout() {
		// Calls session and so needs a prior login; the stored token is then cleared and message 3
		// is sent.
		session.b();
		AccessTokenKeeper.clear(activity);
		handler.sendMessage(handler.obtainMessage(3));
	}

	@Override
	public boolean isLoggedIn() {
		// The status label also depends on the session reporting a live login.
		return (session == null ? false : session.h());
	}

	@Override
	public void saveCurrentDir() {
		settings.setVdiskDir(currentPath);
	}

	/**
	 * Close the download output stream.
	 */
	protected void closeOutputStream() {
		if (outputStream != null) {
			try {
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes any existing file at info.path, then passes info.remotePath, the output stream and a
	 * ProgressCallback to api.a. Success sends message 1. A com.a.b.a.g sends 2, the abort path,
	 * and any other exception sends 3, the failure path; TransferHandler deletes the partial file
	 * in both cases.
	 */
	@Override
	protected void doDownload() {
		// Reset so that a cancel left over from an earlier task does not carry into this download.
		cancelled = false;
		try {
			FileUtils.deleteFile(info.path, true);
			File file = api.a(info.path);
			outputStream = new FileOutputStream(file, false);
			api.a(info.remotePath, null, outputStream, file, new ProgressCallback(this));
			outputStream.close();
			handler2.sendMessage(handler2.obtainMessage(1));
		} catch (com.a.b.a.g e) {
			e.printStackTrace();
			handler2.sendMessage(handler2.obtainMessage(2));
		} catch (Exception e) {
			e.printStackTrace();
			handler2.sendMessage(handler2.obtainMessage(3));
		}
	}

	/**
	 * A com.a.b.a.c posts the same arg1 0 message as a null entry.r.
	 */
	@Override
	protected void loadFileList() {
		try {
			com.a.b.g entry = api.a(currentPath, null, true, false);
			onListLoaded(entry);
		} catch (com.a.b.a.c e) {
			e.printStackTrace();
			showLoadError();
		}
	}

	@Override
	public String getStatusText() {
		String root;
		if (isLoggedIn()) {
			root = activity.getString(StringResourceIds.lex_disk_vdisk) + ": " + currentPath;
		} else {
			root = activity.getString(StringResourceIds.lex_disk_vdisk) + ": " + activity.getString(StringResourceIds.lex_not_logged);
		}
		return root;
	}

	/**
	 * Only operation 6 is interrupted, by closing the output stream under the running download;
	 * other operations are not stopped here.
	 */
	@Override
	protected void cancelTask() {
		if (operation == 6) {
			closeOutputStream();
		}
	}

	@Override
	protected void doDelete() {
	}

	@Override
	protected void doCopy() {
	}

	@Override
	protected void doCut() {
	}
}
