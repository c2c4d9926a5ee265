/*
 * Requests a redraw of the book view through postInvalidate, which may be called from non-UI
 * threads.
 */
package com.belvavo.book;

class RedrawListener implements InvalidateCallback {
	final BookView bookView;
	
	RedrawListener(BookView view) {
		this.bookView = view;
	}
	
	@Override
	public void onInvalidate() {
		bookView.postInvalidate();
	}
}
