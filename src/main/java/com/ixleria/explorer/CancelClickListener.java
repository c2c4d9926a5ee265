/*
 * Handles the progress dialog's cancel. It tells the subclass to cancel, sets the flag, and waits
 * for the worker before hiding progress. For copy, cut, delete, add folder and rename it reloads
 * the list, and then it resets operation to 0.
 */
package com.ixleria.explorer;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final BaseFileBrowser browser;

    CancelClickListener(BaseFileBrowser browser) {
        super();
        this.browser = browser;
    }

    public void onClick(View view) {
        this.browser.cancelTask();
        this.browser.cancelled = true;
        try {
        	if(browser.worker != null){
        		// join blocks the clicking thread until the worker's run returns.
        		this.browser.worker.join();
        		this.browser.worker = null;
        	}        	
		} catch (Exception e) {
			e.printStackTrace();
		}

        this.browser.hideProgress();
        // delete, copy, cut, add folder and rename reload the list
        if(browser.operation == 3 ||
        		browser.operation == 1 ||
        		browser.operation == 2 ||
        		browser.operation == 7 ||
        		browser.operation == 8)
        {
        	this.browser.reloadList();
        }
        this.browser.operation = 0;
    }
}
