package com.ixleria.explorer;

/**
 * Runs on the main thread. It drops the static token and the settings' copy, then sends message
 * 3, which BrowserHandler routes to onOperationDone.
 */
class BaiduTokenClearRunnable implements Runnable {
	final BaiduLogoutRunnable parent;

	BaiduTokenClearRunnable(BaiduLogoutRunnable parent) {
		super();
		this.parent = parent;
	}

	public void run() {
		BaiduNavigator.authToken = null;
		this.parent.owner.settings.setBaiduAuth(BaiduNavigator.authToken);
		this.parent.owner.handler.sendMessage(this.parent.owner.handler
				.obtainMessage(3));
	}
}
