/*
 * Reacts to search events. When a search stops, it calls callReturnResult with 0 and index -1.
 * When a search finishes, it vibrates for 50 milliseconds and refreshes the result list.
 */
package com.belvavo.book;

import android.content.Context;
import android.os.Vibrator;

import com.ixleria.explorer.SearchCallback;

class SearchResultListener implements
		SearchCallback {
	SearchResultListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSearchStopped() {
		SearchActivity.callReturnResult(this.activity, 0, -1);
	}

	@Override
	public void onSearchFinished() {
		Vibrator vibrator = (Vibrator) this.activity
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(50L);
		this.activity.refreshList();
	}

	final SearchActivity activity;
}
