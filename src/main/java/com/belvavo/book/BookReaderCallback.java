/*
 * Passes reader events on to the book screen. A repaint resumes the reader controller and an open
 * result goes to onBookOpened. Install and close events are ignored.
 */
package com.belvavo.book;

class BookReaderCallback implements
		com.ixleria.format.ReaderCallback {
	final BookActivity activity;

	BookReaderCallback(BookActivity bookActivity) {
		this.activity = bookActivity;
	}

	@Override
	public void onDataInstalled(boolean result) {
	}

	@Override
	public void onRepaint() {
		activity.readerController.onResume();
	}

	@Override
	public void onOpened(boolean opened) {
		activity.onBookOpened(opened);
	}

	@Override
	public void onClosed() {
	}
}
