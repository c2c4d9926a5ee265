/*
 * Click handler that, like the cancel one, only calls showAuthView(false) on the owning activity.
 */
package com.ixleria.explorer.vdisk;

import android.view.View;

class RetryClickListener implements android.view.View.OnClickListener {
	final OAuthActivity owner;
	RetryClickListener(OAuthActivity activity) {
		owner = activity;
	}
	
	@Override
	public void onClick(View v) {
		owner.showAuthView(false);
	}
}
