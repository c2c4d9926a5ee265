/*
 * Runs on the browser's handler looper and turns worker messages into UI work. Message 0 reloads
 * the list. Message 1 hides progress and delivers msg.obj as the list: arg1 0 adds a failure
 * toast, and arg2 1 marks a search result. Message 2 shows msg.obj as a toast, 3 reports
 * completion, and 4 hides progress and reports failure. Other codes are ignored.
 */
package com.ixleria.explorer;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.ArrayList;

class BrowserHandler extends Handler {
	final BaseFileBrowser browser;

	BrowserHandler(BaseFileBrowser browser) {
		super();
		this.browser = browser;
	}

	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			this.browser.reloadList();
			return;
		case 1:
			this.browser.hideProgress();
			if (msg.arg1 == 0) {
				Toast.makeText(
						this.browser.activity,
						this.browser.activity
								.getString(StringResourceIds.lex_get_list_failed),
						Toast.LENGTH_LONG).show();
			}
			if (this.browser.listener != null) {
				this.browser.listener.onListLoaded(((ArrayList) msg.obj), msg.arg2 != 1 ? false : true);
			}
			return;
		case 2:
			String message = (String) msg.obj;
			Toast.makeText(this.browser.activity, message,
					Toast.LENGTH_LONG).show();
			return;
		case 3:
			if(this.browser.listener != null){
				this.browser.listener.onOperationDone();
			}			
			return;
		case 4:
			this.browser.hideProgress();
			if(this.browser.listener != null){
				this.browser.listener.onOperationFailed();
			}			
			return;
		}
	}
}
