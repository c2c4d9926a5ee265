/*
 * Runs the blocking fetch off the calling thread, then posts MSG_FINISH to the downloader's
 * handler with arg1 set to 1 on success and 0 otherwise.
 */
package com.ixleria.tools.update;

class DownloadThread extends Thread {
	final FileDownloader owner;

	DownloadThread(FileDownloader owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		boolean result = owner.fetch();
		owner.handler.sendMessage(owner.handler.obtainMessage(FileDownloader.MSG_FINISH, result ? 1 : 0, 0));
	}
}
