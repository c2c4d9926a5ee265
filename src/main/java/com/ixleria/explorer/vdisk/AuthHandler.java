/*
 * Turns result messages, such as those TokenFetchThread posts, into calls on the owning activity
 * on the handler's own thread. Both handled codes end by dismissing the progress dialog.
 */
package com.ixleria.explorer.vdisk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.a.b.a.i;

class AuthHandler extends Handler {
	final OAuthActivity owner;
	AuthHandler(OAuthActivity activity) {
		owner = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		// Messages with any other what value are ignored, and the dialog stays up.
		switch (msg.what) {
		case -1:
			com.a.b.a.c exception = (com.a.b.a.c)data.getSerializable("error");
			owner.a(exception);
			owner.progressDialog.dismiss();
			break;

		case 0:
			String error = data.getString("error");
			String errorCode = data.getString("error_code");
			// Success needs both keys absent. TokenFetchThread's what-0 message carries only
			// oauth2_token, so it always lands here. access_denied has its own branch, and any
			// other error is wrapped with error_code parsed as an int.
			if (error == null && errorCode == null) {
				owner.a(data);
				owner.authSession.a(owner, owner.accessToken);
			} else if (error.equals("access_denied")) {
				owner.a();
			} else {
				owner.a(new i(error, Integer.parseInt(errorCode)));
			}	
			owner.progressDialog.dismiss();
			break;
		}
	}
}
