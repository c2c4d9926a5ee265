package com.ixleria.explorer;

/**
 * One visited path together with the list's scroll position when it was left. popHistory returns that position.
 */
class HistoryEntry {
	String path;
	final BaseFileBrowser browser;
	int scrollPosition;
	
	public HistoryEntry(BaseFileBrowser browser, String path, int scrollPosition){
		super();
		this.browser = browser;
		this.path = null;
		this.scrollPosition = 0;
		this.path = path;
		this.scrollPosition = scrollPosition;
	}
}
