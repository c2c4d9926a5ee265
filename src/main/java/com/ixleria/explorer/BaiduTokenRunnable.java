package com.ixleria.explorer;

/**
 * Runs off the main thread. It makes the token call, then posts the local clear back to the main
 * handler.
 */
class BaiduTokenRunnable implements Runnable {
	final BaiduSession owner;

	BaiduTokenRunnable(BaiduSession owner) {
		super();
		this.owner = owner;
	}

	public void run() {
		new com.baidu.b.a_2().a(BaiduSession.token);
		this.owner.mainHandler.post(new BaiduTokenClearRunnable(this));
	}
}
