/*
 * Callback that ConfirmListener calls when the user chooses to continue without Wi-Fi.
 */
package com.ixleria.voice.ui;

public interface EngineChangeListener {
	void onChanged();
}
