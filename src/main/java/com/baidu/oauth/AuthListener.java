/*
 * Receives an authorization's outcome: a token, an error text, or cancellation.
 */
package com.baidu.oauth;

public interface AuthListener {
	void onComplete(AuthToken token);

	void onError(String error);

	void onCancel();
}
