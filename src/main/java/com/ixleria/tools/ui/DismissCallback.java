/*
 * Receives a notification each time a help tip's notifyAndDismiss runs.
 */
package com.ixleria.tools.ui;

public interface DismissCallback {
	public void onDismiss();
}
