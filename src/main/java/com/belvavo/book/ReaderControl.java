package com.belvavo.book;

/**
 * Page turning and zoom changes; the booleans come from the page checks.
 */
public interface ReaderControl {
	boolean turnPrevious();
	boolean turnNext();
	void onZoomChanged();
}
