/*
 * Handles the Cancel button: it sets cancelled so SearchHandler skips onSearchFinished, clears
 * searching, blocks until the worker thread ends, then calls onSearchStopped.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

class SearchCancelListener implements DialogInterface.OnClickListener {
		final FileSearcher searcher;

		SearchCancelListener(FileSearcher searcher) {
			this.searcher = searcher;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			this.searcher.cancelled = true;
			this.searcher.searching = false;
			if (this.searcher.searchThread != null) {
				try {
					this.searcher.searchThread.join();
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.searcher.searchThread = null;
			}
			if (this.searcher.callback != null) {
				this.searcher.callback.onSearchStopped();
			}
		}
	}
