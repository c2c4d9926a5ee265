/*
 * Runs on the downloader's handler thread and turns the download thread's messages into bar
 * updates, window dismissal and one final ResultCallback call.
 */
package com.ixleria.tools.update;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ProgressHandler extends Handler {
	final FileDownloader owner;

	ProgressHandler(FileDownloader owner) {
		this.owner = owner;
	}

	@SuppressLint("NewApi")
	@Override
	public void handleMessage(Message msg) {
		if (FileDownloader.debug)
			Log.d("DownloadTools", "msg " + msg.what + ", arg1 " + msg.arg1 + ", arg2 " + msg.arg2);
		switch (msg.what) {
		case FileDownloader.MSG_PROGRESS:
			// totalSize must be positive to avoid dividing by zero. For example, arg1 524288 with
			// totalSize 1048576 sets the bar to 50 and shows 512K / 1024K.
			if (owner.progressDialog != null && owner.totalSize > 0) {
				owner.progressBar.setProgress((int) (msg.arg1 * 100L / owner.totalSize));
				owner.infoText.setText(msg.arg1 / 1024 + "K / " + owner.totalSize / 1024 + "K");
			}
			break;
		case FileDownloader.MSG_STREAM_INFO:
			if (owner.progressDialog != null) {
				// The total is stored only while a full-screen progress dialog exists, so
				// MODE_DIALOG never gets one.
				owner.totalSize = msg.arg1;
				owner.progressBar.setProgress(0);
				owner.infoText.setText(0 + "K / " + owner.totalSize / 1024 + "K");
			}
			break;
		case FileDownloader.MSG_FINISH: {
			if (owner.mode == FileDownloader.MODE_FULL_SCREEN) {
				owner.dismissProgress();
			} else if (owner.mode == FileDownloader.MODE_DIALOG) {
				owner.dismissDialog();
			}
			// A cancel is reported as RESULT_CANCEL whatever fetch returned; otherwise arg1 1
			// means success and anything else means failure.
			if (owner.cancelled) {
				if (owner.listener != null) {
					owner.listener.onResult(FileDownloader.RESULT_CANCEL, owner.tag);
				}
			} else {
				if (msg.arg1 == 1) {
					if (owner.listener != null) {
						owner.listener.onResult(FileDownloader.RESULT_SUCCESS, owner.tag);
					}
				} else {
					if (owner.listener != null) {
						owner.listener.onResult(FileDownloader.RESULT_FAILED, owner.tag);
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}
}
