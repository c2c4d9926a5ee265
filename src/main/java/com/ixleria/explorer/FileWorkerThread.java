/*
 * Performs one browser operation off the calling thread, chosen by browser.operation when run
 * starts. When the browser is a TransferSource and the network status is 3, it skips the work and
 * sends message 4, which hides progress and reports failure. In that case a load also gets a
 * failed message 1, and a download is aborted. Copy, cut, delete, add folder and rename each end
 * with message 0, so the list reloads.
 */
package com.ixleria.explorer;

import com.ixleria.tools.update.NetworkUtils;

class FileWorkerThread extends Thread {
	final BaseFileBrowser browser;

	FileWorkerThread(BaseFileBrowser browser) {
		super();
		this.browser = browser;
	}

	// operation: 1 copy, 2 cut, 3 delete, 4 load list, 5 search,
	// 6 download, 7 add folder, 8 rename
	public void run() {
		
		if(browser instanceof TransferSource && NetworkUtils.getNetworkStatus(browser.activity) == 3){
			browser.handler.sendMessage(browser.handler.obtainMessage(4));
			if(4 == browser.operation){
				// arg1 0 makes BrowserHandler show the failure toast, and the null obj reaches
				// onListLoaded as a null list.
				browser.handler.sendMessage(browser.handler.obtainMessage(1, 0, 0, null));
			}else if(6 == browser.operation){
				browser.abortDownload();
			}
		}else if(3 == browser.operation){
			browser.doDelete();		
			// Each change to files is followed by message 0, which reloads the list through
			// reloadList.
			browser.handler.sendMessage(browser.handler.obtainMessage(0));
		}else if(1 == browser.operation){
			browser.doCopy();
			browser.copiedFiles = null;
			browser.handler.sendMessage(browser.handler.obtainMessage(0));
		}else if(2 == browser.operation){
			browser.doCut();
			browser.cutFiles = null;
			browser.handler.sendMessage(browser.handler.obtainMessage(0));
		}else if(6 == browser.operation){
			browser.doDownload();
		}else if(4 == browser.operation){
			browser.loadFileList();
		}else if(5 == browser.operation){
			browser.searchFiles(browser.searchKeyword, browser.searchIgnoreCase, browser.searchSubdir);
		}else if(7 == browser.operation){
			browser.createFolder(browser.newFolderPath);
			browser.handler.sendMessage(browser.handler.obtainMessage(0));
		}else if(8 == browser.operation){
			browser.renameFile(browser.renameSource, browser.renameTarget);
			browser.handler.sendMessage(browser.handler.obtainMessage(0));
		}
	}
}
