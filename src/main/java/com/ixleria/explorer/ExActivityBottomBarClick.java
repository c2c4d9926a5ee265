/*
 * Bottom bar buttons, told apart by comparing each button's text with the localized copy, cut,
 * delete and paste strings; text that matches none of them does nothing.
 */
package com.ixleria.explorer;

import android.view.View;
import android.widget.Button;

class ExActivityBottomBarClick implements View.OnClickListener {
	final ExActivity activity;

	ExActivityBottomBarClick(ExActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        Button btn = (Button)v;
		
		if (activity.getString(StringResourceIds.lex_copy).equals(btn.getText())) {
			// Copy and cut store the multi-selected items and then refresh the bar, which delete
			// and paste do not do.
			activity.navigator.setCopiedFiles(activity.listView.getSelectedList());
			activity.updateBottomBar();
		} else if (activity.getString(StringResourceIds.lex_cut).equals(btn.getText())) {
			activity.navigator.setCutFiles(activity.listView.getSelectedList());
			activity.updateBottomBar();
		} else if (activity.getString(StringResourceIds.ltools_delete).equals(btn.getText())) {
			activity.navigator.confirmAndDelete(activity.listView.getSelectedList());
		} else if (activity.getString(StringResourceIds.lex_paste).equals(btn.getText())) {
			activity.navigator.startPaste();
		}
	}
}
