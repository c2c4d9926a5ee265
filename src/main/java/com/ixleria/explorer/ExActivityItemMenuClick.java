package com.ixleria.explorer;

import android.content.DialogInterface;

/**
 * Menu entries are matched by their localized title, so each title must be unique within the item
 * menu.
 */
class ExActivityItemMenuClick implements DialogInterface.OnClickListener {
	final ExActivity activity;

	ExActivityItemMenuClick(ExActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Every branch acts on the item at selectedPosition, which must still index fileItems when
		// the dialog is clicked.
		if (activity.getString(StringResourceIds.lex_rename).equals(activity.itemMenu.get(which).title)) {
			activity.showRenameDialog(activity.fileItems.get(activity.selectedPosition).getPath());
		} else if (activity.getString(StringResourceIds.ltools_delete).equals(activity.itemMenu.get(which).title)) {
			if (activity.browser != null) {
				activity.browser.deleteItem(activity.fileItems.get(activity.selectedPosition));
			}
		} else if (activity.getString(StringResourceIds.lex_cut).equals(activity.itemMenu.get(which).title)) {
			if (activity.browser != null) {
				activity.browser.cutItem(activity.fileItems.get(activity.selectedPosition));
			}
			// The toolbar is refreshed even when there is no browser, so paste state stays in
			// step.
			activity.updateToolbar();
		} else if (activity.getString(StringResourceIds.lex_copy).equals(activity.itemMenu.get(which).title)) {
			if (activity.browser != null) {
				activity.browser.copyItem(activity.fileItems.get(activity.selectedPosition));
			}
			activity.updateToolbar();
		} else if (activity.getString(StringResourceIds.lex_paste).equals(activity.itemMenu.get(which).title)) {
			if (activity.browser != null) {
				activity.browser.startPaste();
			}
		} else if (activity.getString(StringResourceIds.lex_prop).equals(activity.itemMenu.get(which).title)) {
			// Properties need no browser, so this branch has no null check.
			activity.archiveExtractor.showProperties(activity, activity.fileItems.get(activity.selectedPosition));
		}
	}
}
