/*
 * Notices that FormatSettingsDialog sends after saving each changed setting.
 */
package com.ixleria.format;

public interface SettingsChangeListener {

	public abstract void onBackgroundChanged();

	public abstract void onCharsetChanged();
	
	public abstract void onFontSizeChanged();
}
