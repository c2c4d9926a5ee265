/*
 * Searches for key off the UI thread, then posts message 4 to the reader's handler with the result
 * in arg1 and the key as obj.
 */
package com.belvavo.book;

public class FindTextThread extends Thread {
	final ReadController reader;
	String key = null;
	boolean fromPosition = false;
	
	public FindTextThread(ReadController reader, String key, boolean fromPosition) {
		this.reader = reader;
		this.key = key;
		this.fromPosition = fromPosition;
	}
	@Override
	public void run() {
		// The result is -1 when no format engine is set.
		int result = (reader.formatEngine != null ? reader.formatEngine.findText(this.key, this.fromPosition) : -1);
		reader.handler.sendMessage(reader.handler.obtainMessage(4, result, 0, this.key));
	}
}
