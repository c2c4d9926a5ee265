/*
 * Applies transfer outcomes posted on handler2. Message 1 closes the dialog and passes owner.info
 * to the listener. Messages 2 and 3 delete the partial file at owner.info.path and close the
 * dialog, and 3 also shows a failure toast. Message 4 moves the progress bar.
 */
package com.ixleria.explorer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.ixleria.tools.util.FileUtils;

class TransferHandler extends Handler {
	final TransferSource owner;

	TransferHandler(TransferSource transferSource) {
		owner = transferSource;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.dismissProgressDialog();
			if (null != owner.listener) {
				owner.listener.onItemSelected(owner.info);
			}
			break;
		case 2:
			FileUtils.deleteFile(owner.info.path, true);
			owner.dismissProgressDialog();
			break;
		case 3:
			FileUtils.deleteFile(owner.info.path, true);
			owner.dismissProgressDialog();
			Toast.makeText(owner.activity,
					owner.activity.getString(StringResourceIds.lex_download_failed),
					Toast.LENGTH_LONG).show();
			break;
		case 4:
			ProgressInfo info = (ProgressInfo) msg.obj;
			owner.updateProgress(info.current, info.total);
			break;
		default:
			break;
		}
	}
}
