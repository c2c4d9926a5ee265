package com.belvavo.book;

import com.ixleria.voice.ui.VoiceBarListener;

class VoiceUiListener implements VoiceBarListener {
	final ReadController reader;
	
	VoiceUiListener(ReadController reader1) {
		reader = reader1;
	}
	
	@Override
	public void onPlay() {
		// Speech calls are skipped while no engine is loaded; the background is synced either way.
		if (reader.formatEngine != null) {
			reader.formatEngine.startSpeech();
		}
		reader.syncBackground();
	}
	
	@Override
	public void onPrevious() {
		reader.checkPrevPage(true);
	}
	
	@Override
	public void onNext() {
		reader.checkNextPage(true);
	}
	
	@Override
	public void onStop() {
		if (reader.formatEngine != null) {
			reader.formatEngine.stopSpeech();
		}
		reader.syncBackground();
	}
	
	@Override
	public void onCenterClick() {
		// With accessibility on, the menu opens; otherwise the toolbar toggles and the voice bar
		// hides, with setShowing keeping its flag in step.
		if (BookUtil.isAccessibilityEnabled(reader.activity)) {
			reader.menuDialog = reader.menuHelper.showMenu(reader.createMenu());
		}
		else {
			onToggleToolbar();
			reader.voiceBar.hide();
			reader.voiceBar.setShowing(false);
		}
	}
	
	@Override
	public void onToggleToolbar() {
		reader.app.toggleToolbar();
	}
	
	@Override
	public void onStateChanged() {
		reader.syncBackground();
	}
	
	@Override
	public void onMenu() {
		reader.menuDialog = reader.menuHelper.showMenu(reader.createMenu());
	}
}
