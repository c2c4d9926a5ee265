package com.ixleria.explorer;

import android.widget.Toast;

/**
 * Login callbacks for the Baidu session. Every path, except a null key, reports to the session's
 * listener.
 */
class BaiduLoginCallback implements com.baidu.b.c {
	final BaiduSession owner;

	BaiduLoginCallback(BaiduSession owner) {
		super();
		this.owner = owner;
	}

	public void a() {
		
		owner.listener.onLoginResult(false);
	}

	public void a(com.baidu.b.b loginKey) {
		
		// A null key reports nothing, so the listener waits with no result.
		if (loginKey != null) {
			// Stores the token in the static field before handing it to the provider, so both hold
			// the same value.
			BaiduSession.token = loginKey.a();
			this.owner.provider.setToken(BaiduSession.token);
			this.owner.listener.onLoginResult(true);
		}
	}

	public void a(String msg) {
		Toast.makeText(this.owner.activity.getApplicationContext(),
				"Login failed " + msg, 0).show();
		this.owner.listener.onLoginResult(false);
	}

}
