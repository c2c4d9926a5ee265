/*
 * Adapts LoginListener to AuthListener: cancel and error pass straight through, and a completed
 * login goes to a background thread that builds the token.
 */
package com.baidu.oauth;

import android.os.Bundle;
import android.os.Handler;

class ListenerRelay implements LoginListener {
	private final AuthListener listener;
	
	ListenerRelay(AuthListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void onCancel() {
		if(listener != null) {
			listener.onCancel();
		}
	}

	@Override
	public void onComplete(Bundle values) {
		if(listener != null) {
			// Bound to the calling thread's looper, where the result is delivered.
			Handler handler = new Handler();
			new Thread(new TokenFetchTask(this, values, handler, listener)).start();
		}
	}

	@Override
	public void onError(String error) {
		if(listener != null) {
			listener.onError(error);
		}
	}		
}
