/*
 * Applies worker messages on the searcher's thread: 1 clears the view fields, dismisses the dialog
 * and calls onSearchFinished unless cancelled; 2 shows the current result count; 3 shows
 * currentPath, read when handled, so it may already be a later path.
 */
package com.ixleria.explorer;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
		final FileSearcher searcher;

		SearchHandler(FileSearcher searcher) {
			this.searcher = searcher;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				this.searcher.descText = null;
				this.searcher.pathText = null;
				try {
					if (this.searcher.dialog != null) {
						this.searcher.dialog.dismiss();
						this.searcher.dialog = null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if ((this.searcher.callback != null) && (!this.searcher.cancelled)) {
					this.searcher.callback.onSearchFinished();
				}
				break;
			case 2:
				this.searcher.updateResultCount(this.searcher.results.size());
				break;
			case 3:
				if (this.searcher.pathText != null) {
					this.searcher.pathText.setText(this.searcher.currentPath);
				}
				break;
			}
		}
	}
