/*
 * Adapts ReaderControl to the ReadController: pages turn through checks passed false, where the
 * voice bar passes true, and a zoom change refreshes the scale icon.
 */
package com.belvavo.book;

class ReaderControlBinder implements ReaderControl {
	final ReadController reader;
	
	ReaderControlBinder(ReadController reader) {
		this.reader = reader;
	}
	
	@Override
	public boolean turnPrevious() {
		return reader.checkPrevPage(false);
	}
	
	@Override
	public boolean turnNext() {
		return reader.checkNextPage(false);
	}
	
	@Override
	public void onZoomChanged() {
		reader.updateScaleIcon();
	}
}
