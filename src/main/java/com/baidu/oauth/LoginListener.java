/*
 * Receives a login's raw result values, an error text, or cancellation.
 */
package com.baidu.oauth;

import android.os.Bundle;

public interface LoginListener {
	void onComplete(Bundle values);

	void onError(String error);

	void onCancel();
}
