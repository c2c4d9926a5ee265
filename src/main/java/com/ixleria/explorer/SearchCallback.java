/*
 * Notified by FileSearcher: onSearchStopped after Cancel, onSearchFinished after an uncancelled
 * run.
 */
package com.ixleria.explorer;

public abstract interface SearchCallback {
	public abstract void onSearchStopped();

	public abstract void onSearchFinished();
}
