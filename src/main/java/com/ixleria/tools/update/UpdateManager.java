/*
 * Downloads a new apk over the full-screen progress dialog, overwriting any earlier file.
 * UpdateListener then opens the apk with an ACTION_VIEW intent or shows a failure dialog.
 */
package com.ixleria.tools.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import com.ixleria.tools.StringRes;
import com.ixleria.tools.ui.ReaderMenuDialog;

/**
 * 升级管理
 * 
 */
public class UpdateManager {
	Activity activity = null;
	private String apkPath = null;
	private FileDownloader downloader = null;
	private int timeout = -1;

	public UpdateManager(Activity activity, String apkPath, int timeout) {
		this.activity = activity;
		this.apkPath = apkPath;
		this.timeout = timeout;
		downloader = new FileDownloader(new UpdateListener(this));
	}

	/**
	 * Empty hook called after a cancel, after the install intent starts and from the failure
	 * dialog's cancel button; subclasses override it.
	 */
	protected void onFinished() {
	}

	final void showUpdateDialog(String message, boolean retry) {
		try {
			ReaderMenuDialog dialog = new ReaderMenuDialog(activity);
			dialog.setTitle(activity.getString(StringRes.itools_net_update_update));
			dialog.setMessage(message);
			dialog.setCancelable(false);
			// With retry false, the dialog has no button and cannot be cancelled.
			if (retry) {
				dialog.setNegativeButton(android.R.string.cancel, new DismissClickListener(this));
			}
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void installApk() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Uses the same NetworkUtils.getNewApkPath result that download saved to, so the intent
		// opens the file just written.
		intent.setDataAndType(Uri.fromFile(new File(NetworkUtils.getNewApkPath(apkPath))),
				"application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	public void download(String url) {
		downloader.start2(activity, url, NetworkUtils.getNewApkPath(apkPath), FileDownloader.MODE_FULL_SCREEN, true,
				timeout, true, 1);
	}

}
