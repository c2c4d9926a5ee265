package com.ixleria.format;

/**
 * Events a book handler reports to its host.
 */
public interface ReaderCallback {
	/**
	 * called when book opened
	 * @param success true if the book was opened.
	 */
	public void onOpened(boolean success);
	
	/**
	 * Called when the book is closed.
	 */
	public void onClosed();
	
	/**
	 * called when data installed
	 * @param success true if the data was installed.
	 */
	public void onDataInstalled(boolean success);
	
	/**
	 * called when repaint
	 */
	public void onRepaint();
	
}
