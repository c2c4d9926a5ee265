/*
 * Builds and shows the recommendation dialog from the recommendation fields stored in BookInfo.
 * The dialog appears only when a name and a package are set and that package is not yet installed;
 * the icon and description are filled in only when present. Its install button goes to
 * RecommendInstallListener, which calls back into installApk for apk addresses.
 */
package com.belvavo.book;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.tools.update.UpdateManager;
import com.ixleria.tools.ui.ReaderMenuDialog;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.PackageTools;

class RecommendDialog {
	/**
	 * Hands the address to an UpdateManager built on the book's data directory with -1, then
	 * starts its download.
	 */
	protected static void installApk(Activity activity,
			BookInfo bookInfo, String path) {
		UpdateManager installer = new UpdateManager(
				activity, bookInfo.getDataDir(), -1);
		installer.download(path);
	}

	public static void showRecommendDialog(BookInfo bookInfo,
			Activity activity) {
		String dlgTitle = bookInfo.getRecommendName();
		String dlgMsg = bookInfo.getRecommendDesc();
		String pkgName = bookInfo.getRecommendPkg();
		String imgPath = bookInfo.getRecommendImgPath();
		if (dlgTitle == null || dlgTitle.length() == 0) {
			return;
		}
		if (pkgName == null || pkgName.length() == 0) {
			return;
		}
		// nothing to recommend when the app is already installed
		if (PackageTools.isAppInstalled(activity, pkgName)) {
			return;
		}
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout dlgLayout = (LinearLayout) inflater.inflate(
				R.layout.dlg_recommend, null);
		// The image is decoded only if the stored file still exists. Otherwise the layout keeps
		// its own icon.
		if (imgPath != null && FileUtils.exists(imgPath)) {
			ImageView imgView = (ImageView) dlgLayout.findViewById(R.id.img_icon);			
			imgView.setImageBitmap(BitmapFactory.decodeFile(imgPath));
		}
		TextView titleView = (TextView) dlgLayout.findViewById(R.id.txt_name);
		titleView.setText(dlgTitle);
		if (dlgMsg != null) {
			TextView msgView = (TextView) dlgLayout
					.findViewById(R.id.txt_desc);
			msgView.setText(dlgMsg);
		}
		ReaderMenuDialog menuDialog = new ReaderMenuDialog(activity);
		menuDialog.setTitle(R.string.main_recommend);
		menuDialog.setCustomView(dlgLayout);
		menuDialog.setPositiveButton(R.string.ltools_install,
				new RecommendInstallListener(bookInfo, activity));
		menuDialog.setNeutralButton(R.string.main_more_app,
				new MoreAppsClickListener(activity));
		menuDialog.setNegativeButton(android.R.string.cancel, null);
		menuDialog.show();
	}
}
