/*
 * Acts on the item menu entry chosen by index: its text is compared with the localized action
 * names, and the action applies to the item at the activity's selectedPosition.
 */
package com.ixleria.explorer;

import android.content.DialogInterface;

class ExActivityItemMenuClick implements DialogInterface.OnClickListener {
	final ExActivity activity;

	ExActivityItemMenuClick(ExActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which must index menuItems as built for this dialog, and selectedPosition must still be
		// valid in items, or get throws.
		if (activity.getString(StringResourceIds.lex_rename).equals(activity.menuItems.get(which).text)) {
			activity.showRenameDialog(activity.items.get(activity.selectedPosition).getPath());
		} else if (activity.getString(StringResourceIds.ltools_delete).equals(activity.menuItems.get(which).text)) {
			if (activity.navigator != null) {
				activity.navigator.deleteItem(activity.items.get(activity.selectedPosition));
			}
		} else if (activity.getString(StringResourceIds.lex_cut).equals(activity.menuItems.get(which).text)) {
			if (activity.navigator != null) {
				activity.navigator.cutItem(activity.items.get(activity.selectedPosition));
			}
			// Cut and copy refresh the bottom bar even when no browser exists; rename and
			// properties do not use the browser at all.
			activity.updateBottomBar();
		} else if (activity.getString(StringResourceIds.lex_copy).equals(activity.menuItems.get(which).text)) {
			if (activity.navigator != null) {
				activity.navigator.copyItem(activity.items.get(activity.selectedPosition));
			}
			activity.updateBottomBar();
		} else if (activity.getString(StringResourceIds.lex_paste).equals(activity.menuItems.get(which).text)) {
			if (activity.navigator != null) {
				activity.navigator.startPaste();
			}
		} else if (activity.getString(StringResourceIds.lex_prop).equals(activity.menuItems.get(which).text)) {
			activity.itemActions.showProperties(activity, activity.items.get(activity.selectedPosition));
		}
	}
}
