package com.ixleria.explorer;

/**
 * One visited path together with the operation code that opened it. popHistory returns that code.
 */
class HistoryEntry {
	String path;
	final BaseFileBrowser browser;
	int operationType;
	
	public HistoryEntry(BaseFileBrowser browser, String path, int type){
		super();
		this.browser = browser;
		this.path = null;
		this.operationType = 0;
		this.path = path;
		this.operationType = type;
	}
}
