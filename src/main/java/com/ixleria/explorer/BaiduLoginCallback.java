package com.ixleria.explorer;

import android.widget.Toast;

import com.baidu.oauth.AuthListener;
import com.baidu.oauth.AuthToken;

/**
 * Login callbacks for the Baidu session. Every path, except a null token, reports to the session's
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

	public void onComplete(AuthToken token) {
		
		// A null token reports nothing, so the listener waits with no result.
		if (token != null) {
			// Stores the token in the static field before handing it to the settings, so both hold
			// the same value.
			BaiduNavigator.authToken = token.getAccessToken();
			this.owner.settings.setBaiduAuth(BaiduNavigator.authToken);
			this.owner.listener.onLoginResult(true);
		}
	}

	public void onError(String error) {
		Toast.makeText(this.owner.activity.getApplicationContext(),
				"Login failed " + error, Toast.LENGTH_SHORT).show();
		this.owner.listener.onLoginResult(false);
	}

}
