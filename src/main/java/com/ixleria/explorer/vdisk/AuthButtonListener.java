/*
 * Chooses the sign-in route from the owner's checkbox. If it is checked, loginWithWeibo runs when
 * weiboToken.a() returns true and authorizeWeibo runs otherwise. If it is unchecked, control goes
 * to authSession with a fixed address and the owner.
 */
package com.ixleria.explorer.vdisk;

import android.view.View;

class AuthButtonListener implements android.view.View.OnClickListener {
	final OAuthActivity owner;
	
	AuthButtonListener(OAuthActivity activity) {
		owner = activity;
	}
	@Override
	public void onClick(View v) {
		if (owner.weiboCheckBox.isChecked()) {
			if (owner.weiboToken.a()) {
				owner.loginWithWeibo();
			} else {
				owner.authorizeWeibo();
			}
		} else {
			owner.authSession.a("http://reader.example");
			owner.authSession.a(owner, owner);
		}
	}
}
