/*
 * Handles book-screen messages. Message 0 opens the book when arg1 is 1, passing arg2 == 1 as the
 * open flag. Otherwise it shows a failure toast and closes the screen. Message 5 clears ads.
 */
package com.belvavo.book;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bofang.yuyin.xiaoshousag.R;

class BookHandler extends Handler {
	final BookActivity activity;

	BookHandler(BookActivity bookActivity) {
		this.activity = bookActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (msg.arg1 == 1) {
				activity.readerController.open(activity.bookPath,
						activity.formatEngine, msg.arg2 == 1);
			} else {
				Toast.makeText(activity,
						activity.getString(R.string.read_failed),
						Toast.LENGTH_LONG).show();
				activity.finish();
			}
			break;
		case 5:
			AdsAnalytics.clearAds(activity);
			break;
		default:
			break;
		}
	}
}
