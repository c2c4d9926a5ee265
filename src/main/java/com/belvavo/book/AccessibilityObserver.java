package com.belvavo.book;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Shake in accessibility mode depends on the accessibility setting, so a change of it refreshes
 * the media session.
 */
class AccessibilityObserver extends ContentObserver {
	private final ReaderApplication application;

	AccessibilityObserver(ReaderApplication application, Handler handler) {
		super(handler);
		this.application = application;
	}

	@Override
	public void onChange(boolean selfChange) {
		// Runs on the thread of the handler passed in. selfChange is ignored, so every change
		// refreshes.
		application.updateShakeDetector();
	}
}
