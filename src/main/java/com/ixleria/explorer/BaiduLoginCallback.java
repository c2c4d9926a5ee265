package com.ixleria.explorer;

import android.widget.Toast;

import com.baidu.oauth.AuthListener;
import com.baidu.oauth.AuthToken;

/**
 * Login callbacks for the Baidu session. Every path, except a null key, reports to the session's
 * listener.
 */
class BaiduLoginCallback implements AuthListener {
	final BaiduNavigator owner;

	BaiduLoginCallback(BaiduNavigator owner) {
		super();
		this.owner = owner;
	}

	public void onCancel() {
		
		owner.listener.onLoginResult(false);
	}

	public void onComplete(AuthToken loginKey) {
		
		// A null key reports nothing, so the listener waits with no result.
		if (loginKey != null) {
			// Stores the token in the static field before handing it to the settings, so both hold
			// the same value.
			BaiduNavigator.authToken = loginKey.getAccessToken();
			this.owner.settings.setBaiduAuth(BaiduNavigator.authToken);
			this.owner.listener.onLoginResult(true);
		}
	}

	public void onError(String msg) {
		Toast.makeText(this.owner.activity.getApplicationContext(),
				"Login failed " + msg, 0).show();
		this.owner.listener.onLoginResult(false);
	}

}
