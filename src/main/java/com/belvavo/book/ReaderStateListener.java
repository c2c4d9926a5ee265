package com.belvavo.book;

import android.app.Activity;
import android.content.Intent;

class ReaderStateListener implements
		ReaderListener {
	final BookActivity activity;

	ReaderStateListener(BookActivity bookActivity) {
		this.activity = bookActivity;
	}

	@Override
	public void call() {
		// finishing is set before finish. Progress is saved and RESULT_OK is set only when the
		// reader was ready.
		activity.finishing = true;
		if (activity.readerController != null && activity.isReaderReady()) {
			ReaderApplication.getInstance().saveProgressIfEnabled();
			Intent intent = new Intent();
			activity.setResult(Activity.RESULT_OK, intent);
		}
		activity.finish();
	}
}
