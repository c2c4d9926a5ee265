/*
 * Checks the static authToken with a new AuthManager, then posts BaiduTokenClearRunnable to
 * uiHandler, which clears the token.
 */
package com.ixleria.explorer;

class BaiduLogoutRunnable implements Runnable {
	final BaiduNavigator owner;

	BaiduLogoutRunnable(BaiduNavigator owner) {
		super();
		this.owner = owner;
	}

	public void run() {
		new com.baidu.oauth.AuthManager().isTokenValid(BaiduNavigator.authToken);
		this.owner.uiHandler.post(new BaiduTokenClearRunnable(this));
	}
}
