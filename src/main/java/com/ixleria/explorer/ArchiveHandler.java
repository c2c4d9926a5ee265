/*
 * Handles the unzip worker's finish message, code 1; other codes are ignored. It closes the
 * progress dialog, then reports through the callback or shows a failure toast, clearing the thread
 * either way.
 */
package com.ixleria.explorer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ArchiveHandler extends Handler {
	final ArchiveExtractor extractor;

	ArchiveHandler(ArchiveExtractor extractor) {
		this.extractor = extractor;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			try {
				if (extractor.dialog != null) {
					if (extractor.dialog.isShowing()) {
						extractor.dialog.dismiss();
					}
					extractor.dialog = null;
				}
			} catch(Exception e) {
				e.printStackTrace();
			}

			// An arg1 of 1 marks success; a cancelled run is also reported as done.
			if (msg.arg1 == 1 || extractor.cancelled) {
				if (extractor.callback != null) {
					extractor.callback.onArchiveDone(true);
				}
				extractor.thread = null;
			} else {
				Toast.makeText(extractor.context,
						extractor.context.getString(StringResourceIds.lex_unzip_failed),
						Toast.LENGTH_LONG).show();
				extractor.thread = null;
			}

			break;
		}
	}
}
