/*
 * Handles the voice player bar buttons for the ReadController. Play, pause, previous and next act
 * on the engine only when one is loaded, and then always call saveProgressIfIdle. Backward and
 * forward turn pages through checks passed true. Settings opens the menu dialog and stores it in
 * menuDialog, so that a menu action can dismiss it.
 */
package com.belvavo.book;

import com.ixleria.voice.ui.PlayerBarListener;

class VoiceUiListener implements PlayerBarListener {
	final ReadController reader;
	
	VoiceUiListener(ReadController reader) {
		this.reader = reader;
	}
	
	@Override
	public void onPlay() {
		if (reader.formatEngine != null) {
			reader.app.startPlayback();
		}
		reader.saveProgressIfIdle();
	}
	
	@Override
	public void onBackward() {
		reader.checkPrevPage(true);
	}
	
	@Override
	public void onForward() {
		reader.checkNextPage(true);
	}
	
	@Override
	public void onPause() {
		if (reader.formatEngine != null) {
			reader.app.pausePlayback();
		}
		reader.saveProgressIfIdle();
	}
	
	@Override
	public void onClose() {
		// With accessibility on, the menu opens; otherwise the voice bar hides, with setShowing
		// keeping its flag in step.
		if (BookUtil.isAccessibilityEnabled(reader.activity)) {
			// The new dialog replaces reader.menuDialog, which MenuActionHandler dismisses and
			// clears after an action.
			reader.menuDialog = reader.dialogs.createDialog(reader.createMenu());
		}
		else {
			reader.voiceBar.hideBar();
			reader.voiceBar.setShowing(false);
		}
	}
	
	@Override
	public void onPrev() {
		if (reader.formatEngine != null) {
			reader.formatEngine.goBackward();
		}
		reader.saveProgressIfIdle();
	}
	
	@Override
	public void onNext() {
		if (reader.formatEngine != null) {
			reader.formatEngine.goForward();
		}
		reader.saveProgressIfIdle();
	}
	
	@Override
	public void onSetting() {
		reader.menuDialog = reader.dialogs.createDialog(reader.createMenu());
	}
}
