package com.belvavo.book;

/**
 * Asks the view that shows a PageController to redraw.
 */
interface InvalidateCallback {
	/**
	 * Can be called many times in one turn, once per frame while the page slides.
	 */
	void onInvalidate();
}
