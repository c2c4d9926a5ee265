package com.belvavo.book;

import android.os.Vibrator;

import com.ixleria.explorer.PressListener;

class SearchExplorerListener implements
		PressListener {
	SearchExplorerListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPress() {
		this.activity.onSearchItemSelect(0, -1);
	}

	@Override
	public void onLongPress() {
		Vibrator vibrator = (Vibrator) this.activity
				.getSystemService("vibrator");
		vibrator.vibrate(50L);
		this.activity.showItemMenu();
	}

	final SearchActivity activity;
}
