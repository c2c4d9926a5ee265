/*
 * Starts a search from the search dialog in the browser's current folder, with the typed text as
 * its single keyword.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;
import android.widget.Toast;

class ExActivitySearchConfirm implements DialogInterface.OnClickListener {
	final ExActivity activity;

	ExActivitySearchConfirm(ExActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		String[] keywords = new String[1];

		keywords[0] = activity.searchEdit.getText().toString();
		// Empty text only shows a toast; otherwise the first visible row is saved to history
		// before the search starts, and the case box is passed inverted, so unchecked gives true.
		if (keywords[0] == null || keywords[0].length() == 0) {
			Toast.makeText(activity, activity.getString(StringResourceIds.lex_search_null), Toast.LENGTH_LONG).show();
		} else {
			activity.navigator.addToHistory(activity.listView.getFirstVisiblePosition());
			activity.navigator.startSearch(activity.navigator.getCurrentPath(), keywords, !activity.checkCase.isChecked(), activity.checkSubdir.isChecked(), false, activity.getString(StringResourceIds.lex_searching) + " " + keywords[0]);
		}
	}
}
