/*
 * Background thread that replaces owner.accessToken using authSession.b and the current token's b
 * field. It then posts to owner.handler either what -1 with the exception or what 0 with the new
 * token.
 */
package com.ixleria.explorer.vdisk;

import android.os.Bundle;
import android.os.Message;

class TokenFetchThread extends Thread {
	final OAuthActivity owner;
	TokenFetchThread(OAuthActivity activity) {
		owner = activity;
	}
	@Override
	public void run() {
    	Message msg = new Message();
    	try {
			owner.accessToken = owner.authSession.b(owner.accessToken.b, owner);
		} catch (com.a.b.a.c e) {
			msg.what = -1;
			Bundle bundle = new Bundle();
	    	bundle.putSerializable("error", e);
	    	msg.setData(bundle);
	    	owner.handler.sendMessage(msg);
	    	// Returning here keeps the success message from also being sent after a failure.
	    	return;
		}
    	Bundle bundle = new Bundle();
    	bundle.putSerializable("oauth2_token", owner.accessToken);
    	msg.setData(bundle);
    	msg.what=0;
    	owner.handler.sendMessage(msg);
    }
}
