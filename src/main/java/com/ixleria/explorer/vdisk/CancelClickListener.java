/*
 * Click handler whose only action is showAuthView(false) on the owning activity.
 */
package com.ixleria.explorer.vdisk;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
	final OAuthActivity owner;
	CancelClickListener(OAuthActivity activity) {
		owner = activity;
	}
	@Override
	public void onClick(View v) {
		owner.showAuthView(false);
	}
}
