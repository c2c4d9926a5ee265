package com.belvavo.book;

/**
 * Page turning and stop; the booleans come from the page checks.
 */
public interface ReaderControl {
	boolean turnPrevious();
	boolean turnNext();
	void stop();
}
