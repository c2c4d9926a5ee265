package com.belvavo.book;

public class ChapterLoadThread extends Thread {
	final ReadController reader;
	String bookPath = null;
	boolean reload = false;
	
	public ChapterLoadThread(ReadController reader1, String path, boolean allowInteraction) {
		reader = reader1;
		this.bookPath = path;
		this.reload = allowInteraction;
	}
	@Override
	public void run() {
		// Runs off the UI thread; -1 when no engine is loaded.
		int result = (reader.formatEngine != null ? reader.formatEngine.findText(this.bookPath, this.reload) : -1);
		// Message 4 carries the open result in arg1 and the book path as obj.
		reader.handler.sendMessage(reader.handler.obtainMessage(4, result, 0, this.bookPath));
	}
}
