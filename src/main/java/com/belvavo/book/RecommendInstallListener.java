/*
 * Install button handler for the recommendation dialog. An address ending in apk, in any case, is
 * downloaded through RecommendDialog.installApk, any other address opens in the browser, and a
 * null address does nothing.
 */
package com.belvavo.book;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixleria.tools.ui.DisplayUtils;

final class RecommendInstallListener implements
		DialogInterface.OnClickListener {
	RecommendInstallListener(BookInfo bookInfo,
			Activity activity) {
		this.bookInfo = bookInfo;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dlg, int whichButton) {
		String path = bookInfo.getRecommendAddr();
		if (path != null) {			
			if (path.toLowerCase().endsWith("apk")) {
				RecommendDialog.installApk(activity, bookInfo, path);
			} else {
				DisplayUtils.openInBrowser(path, activity, false);
			}
		}
	}

	final BookInfo bookInfo;
	final Activity activity;
}
