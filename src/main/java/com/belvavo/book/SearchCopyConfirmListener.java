/*
 * Confirms copying the selected search result into the book directory. The file is read through
 * the activity's selectedIndex, so that index must be set before the dialog is answered. Missing
 * files and directories are ignored, and a file of the same name already in the book directory
 * only gets a warning toast.
 */
package com.belvavo.book;

import android.content.DialogInterface;
import android.widget.Toast;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.explorer.FileItem;

import java.io.File;

class SearchCopyConfirmListener implements
		DialogInterface.OnClickListener {
	SearchCopyConfirmListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		String path = ((FileItem) this.activity.results
				.get(this.activity.selectedIndex)).getPath();
		File file = new File(path);
		if (!file.exists() || file.isDirectory()) {
			return;
		}
		String dir = BookUtil.getBookDir();
		String dest = dir + file.getName();
		if (new File(dest).exists()) {
			Toast.makeText(
					this.activity,
					this.activity.getString(R.string.search_copy_exist),
					Toast.LENGTH_LONG).show();
			return;
		}
		SearchActivity.callCopyFile(this.activity, path, dir);
	}

	final SearchActivity activity;
}
