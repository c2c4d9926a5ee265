/*
 * Takes the three results of an SDK authorization request, calls onWeiboAuthFinished first in each
 * one, and reports the outcome with a toast. For a result bundle it sets the owner's weiboToken
 * from the bundle. If that token's a() is true, it saves the token with AccessTokenKeeper before
 * loginWithWeibo runs. Otherwise it shows a failure message.
 */
package com.ixleria.explorer.vdisk;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixleria.explorer.StringResourceIds;

class AuthListener implements com.sina.weibo.sdk.a.d {
	final OAuthActivity owner;
	
	AuthListener(OAuthActivity activity) {
		owner = activity;
	}
	
	@Override
	public void a() {
		owner.onWeiboAuthFinished();
		Toast.makeText(owner, StringResourceIds.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
	}

	@Override
	public void a(Bundle values) {
		owner.onWeiboAuthFinished();
		owner.weiboToken = com.sina.weibo.sdk.a.a_2.a(values);
		if(owner.weiboToken.a()) {
			AccessTokenKeeper.save(owner, owner.weiboToken);
			Toast.makeText(owner, StringResourceIds.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
			owner.loginWithWeibo();
		} else {
			String code = values.getString("code");
			String message = owner.getString(StringResourceIds.weibosdk_demo_toast_auth_failed);
			// The code line is added only when present; a code of 42, for example, adds the line
			// "Obtained the code: 42" to the toast.
			if(!TextUtils.isEmpty(code)) {
				message = message + "\nObtained the code: " + code;
			}
			Toast.makeText(owner, message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void a(com.sina.weibo.sdk.b.c e) {
		owner.onWeiboAuthFinished();
		Toast.makeText(owner, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
	}
}
