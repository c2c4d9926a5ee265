/*
 * Browses, searches and downloads files on a Baidu cloud disk through the com.baidu client
 * classes, rooted at startPath "/apps/pcstest_oauth". The constructor restores the last directory
 * and the stored token from ExplorerSettings. loadFileList and searchFiles turn a client response
 * into FileItems via toFileItems and post them through handler, while doDownload reports its
 * outcome through handler2. The static authToken is the logged-in test: loadFileList, doDownload
 * and logout do nothing while it is null.
 */
package com.ixleria.explorer;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.baidu.oauth.AuthManager;

import com.ixleria.tools.model.CaseLookup;
import com.ixleria.tools.util.FileUtils;

import java.util.ArrayList;

/**
 * Baidu网盘浏览器
 */
class BaiduNavigator extends TransferSource {
	/**
	 * Static, so one token is shared by every instance; each constructor overwrites it with the
	 * stored value, which is null when none was saved.
	 */
	static String authToken = null;

	/**
	 * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that builds this navigator.
	 */
	Handler uiHandler = null;

	public BaiduNavigator(Activity activity, ExplorerSettings settings) {
		super(activity, settings);
		startPath = "/apps/pcstest_oauth";
		uiHandler = new Handler();
		// Falls back to startPath when saveCurrentDir has never stored a directory.
		currentPath = settings.getBaiduDir(startPath);
		authToken = settings.getBaiduAuth();
	}

	/**
	 * Returns null unless response is non-null and response.a.a is 0; otherwise returns a list,
	 * which holds only the back entry when response.b is empty below the root.
	 */
	private ArrayList<FileItem> toFileItems(com.baidu.c.e response, boolean search) {
		ArrayList<FileItem> items = null;
		if (response != null && response.a.a == 0) {
			items = new ArrayList<FileItem>();
			// The back entry is added only for a listing below the root, never for search results;
			// e.g. at "/apps/pcstest_oauth/x/y" it points to "/apps/pcstest_oauth/x", and
			// getParentPath never goes above startPath.
			if (!search && !currentPath.equals(startPath)) {
				FileItem fileItem = new FileItem();
				fileItem.name = activity.getString(StringResourceIds.lex_back);
				fileItem.remotePath = ExplorerUtils.getParentPath(currentPath, startPath);
				fileItem.type = 0;
				fileItem.sortKey = ".";
				items.add(fileItem);
			}
			FileItem fileItem;
			for (int i = 0; i < response.b.size(); i++) {
				fileItem = new FileItem();
				fileItem.size = response.b.get(i).e;
				fileItem.remotePath = response.b.get(i).a;
				fileItem.name = FileUtils.getFileName(fileItem.remotePath);
				fileItem.sortKey = CaseLookup.lookup(fileItem.name);
				// formatDate takes milliseconds, so the value is multiplied by 1000; the long
				// literal makes this long arithmetic, e.g. 1500000000 becomes 1500000000000.
				fileItem.modified = ExplorerUtils.formatDate(response.b.get(i).b * 1000L);
				// Type 1 when response.b.get(i).f is true, else 2; with the back entry's type 0,
				// ExplorerUtils.sortItems orders them as back entry, then type 1, then type 2.
				if (response.b.get(i).f) {
					fileItem.type = 1;
				} else {
					fileItem.type = 2;
				}
				items.add(fileItem);
			}
		}
		return items;
	}

	@Override
	public void login() {
		AuthManager authManager = new AuthManager();
		authManager.authorize(activity, "YOUR_BAIDU_API_KEY",
				new String[] { "basic", "netdisk" }, new BaiduLoginCallback(
						this));
	}

	@Override
	public void createFolder(String name) {

	}

	@Override
	public void renameFile(String source, String target) {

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

	@Override
	protected void searchFiles(String keyword, boolean ignoreCase, boolean includeSubdirs) {
		com.baidu.c.g client = new com.baidu.c.g();
		client.a(authToken);
		// Runs without checking authToken. Message what 1 carries arg1 1 with the list or arg1 0
		// with null, and arg2 1 marks search results, where loadFileList sends 0.
		ArrayList<FileItem> items = toFileItems(client.a(currentPath, keyword, includeSubdirs), true);
		if (items == null) {
			handler.sendMessage(handler.obtainMessage(1, 0, 1, null));
		} else {
			handler.sendMessage(handler.obtainMessage(1, 1, 1, items));
		}
	}

	@Override
	public boolean hasOption(int option) {
		// Only option 1 is reported as offered.
		return 0 != option && 1 == option;
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void logout() {
		if (authToken != null) {
			// BaiduLogoutRunnable runs on a new thread, so logout returns at once.
			Thread thread = new Thread(new BaiduLogoutRunnable(this));
			thread.start();
		}
	}

	@Override
	public boolean isLoggedIn() {
		// getStatusText also uses this as the logged-in test.
		return authToken != null;
	}

	@Override
	public void saveCurrentDir() {
		settings.setBaiduDir(currentPath);
	}

	protected void showOverwriteDialog() {
		cancelled = true;
	}

	@Override
	protected void doDownload() {
		// Reset first so a cancel left from an earlier download cannot turn a later failure into a
		// cancel message.
		cancelled = false;
		if (authToken != null) {
			com.baidu.c.g client = new com.baidu.c.g();
			client.a(authToken);
			String remotePath = info.remotePath;
			String localPath = info.path;
			Log.i("DiskBaidu", "realDownloadFile " + remotePath + " + to " + localPath);
			com.baidu.c.f response = client.a(remotePath, localPath, new BaiduProgressCallback(this));
			// Posts 1 when response.a is 0; otherwise 2 if cancelTask raised cancelled during the
			// transfer, else 3 after logging both response values.
			if (response.a == 0) {
				handler2.sendMessage(handler2.obtainMessage(1));
			} else {
				if (cancelled) {
					handler2.sendMessage(handler2.obtainMessage(2));
				} else {
					Log.i("DiskBaidu", "erroeCode is " + response.a + ", " + response.b);
					handler2.sendMessage(handler2.obtainMessage(3));
				}
			}
		}
	}

	@Override
	public String getStatusText() {
		return isLoggedIn() ? activity.getString(StringResourceIds.lex_disk_baidu) + ": " + currentPath :
				activity.getString(StringResourceIds.lex_disk_baidu) + ": " + activity.getString(StringResourceIds.lex_not_logged);
	}

	@Override
	protected void loadFileList() {
		// With no token nothing is posted at all, not even a failure message.
		if (authToken != null) {
			com.baidu.c.g client = new com.baidu.c.g();
			client.a(authToken);
			// Passes "name" and "asc" to client.a; arg2 0 marks this as a listing rather than a
			// search.
			ArrayList<FileItem> items = toFileItems(client.a(currentPath, "name", "asc"), false);
			if (items == null) {
				handler.sendMessage(handler.obtainMessage(1, 0, 0, null));
			} else {
				handler.sendMessage(handler.obtainMessage(1, 1, 0, items));
			}
		}
	}

	@Override
	protected void cancelTask() {
		// Only operation 6 reacts, by raising cancelled for doDownload.
		if (operation == 6) {
			showOverwriteDialog();
		}
	}

}
