/*
 * Forwards reader dialog choices to the ReadController; the auto-stop, shake type and shake
 * strength callbacks do nothing.
 */
package com.belvavo.book;

class ReadControllerDialogListener implements ReaderDialogListener {
	final ReadController reader;
	
	ReadControllerDialogListener(ReadController reader) {
		this.reader = reader;
	}
	
	@Override
	public void onProgressSelected(double value, int pos) {
		if (reader.formatEngine != null) {
			reader.setOverlayVisible(true);
			// A pos of -1 selects a percent seek by value, matching the -1 page passed to
			// showSeekDialog when isSupport(11) is false; any other value is a page number.
			if (pos == -1) {
				reader.formatEngine.seekToPercent(value);
			}
			else {
				reader.formatEngine.seekToPage(pos);
			}
		}
	}
	
	@Override
	public void onAutoStopChanged() {
		
	}
	
	@Override
	public void onShakeTypeChanged() {
		
	}
	
	@Override
	public void onUnitChanged() {
		reader.updateBarFlags();
		reader.updateVoiceBar();
	}
	
	@Override
	public void onShakeStrengthChanged() {
		
	}
	
	@Override
	public void onWakeModeChanged() {
		reader.toggleWakeLock();
	}

	@Override
	public void onFindRequested(boolean fromPosition, String query) {
		// The argument order differs here, with query passed first.
		reader.searchText(query, fromPosition);
	}
}
