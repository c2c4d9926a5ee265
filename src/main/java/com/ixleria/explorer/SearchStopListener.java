/*
 * Handles the Stop button: it clears searching and waits for the worker; cancelled stays false, so
 * message 1 still calls onSearchFinished with the partial results.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

class SearchStopListener implements DialogInterface.OnClickListener {
		final FileSearcher searcher;

		SearchStopListener(FileSearcher searcher) {
			this.searcher = searcher;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			this.searcher.searching = false;
			if (this.searcher.searchThread != null) {
				try {
					this.searcher.searchThread.join();
				} catch (Exception e) {
					e.printStackTrace();
				}
				this.searcher.searchThread = null;
			}
		}
	}
