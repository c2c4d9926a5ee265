package com.belvavo.book;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The storage that holds the books came back: the data folder is set to it again.
 */
class MediaMountedReceiver extends BroadcastReceiver {
	private final ReaderApplication application;

	MediaMountedReceiver(ReaderApplication application) {
		this.application = application;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action that reaches this receiver changes nothing.
		if (Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
			application.settings.setDataDir(BookUtil.getBookDir());
		}
	}
}
