/*
 * Posts message 2 to the start screen's handler once an install check reports, whatever the
 * result. For example, 600 ms after startTime it waits a further 900 ms.
 */
package com.belvavo.book;

import com.ixleria.voice.ui.InstallCallback;

class SplashDelayListener implements InstallCallback {
	final StartActivity activity;

	SplashDelayListener(StartActivity startActivity) {
		this.activity = startActivity;
	}

	@Override
	public void onResult(boolean result) {
		// 启动画面至少显示1500毫秒
		long elapsed = System.currentTimeMillis() - activity.startTime;
		if (elapsed > 1500) {
			activity.handler.sendMessage(activity.handler
					.obtainMessage(2));
		} else {
			activity.handler.sendMessageDelayed(
					activity.handler.obtainMessage(2),
					1500 - elapsed);
		}
	}
}
