/*
 * Receives a download's outcome code and the tag passed to start2.
 */
package com.ixleria.tools.update;

/**
 * 结果回调
 * 
 */
public interface ResultCallback {
	void onResult(int result, Object tag);
}
