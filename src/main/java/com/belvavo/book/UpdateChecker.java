/*
 * Chains the startup update check and the recommendation check. start keeps one instance, built
 * from the first context and BookInfo it receives, and posts message 0 to its UpdateHandler after
 * 40 ms. The handler then calls startUpdate, and UpdateServerListener records the server status
 * and posts message 1. After that the handler either warns about an outdated version or calls
 * startRecommend.
 */
package com.belvavo.book;

import android.content.Context;
import android.os.Handler;

import com.ixleria.tools.update.UpdateManager2;
import com.ixleria.tools.util.FileUtils;

public class UpdateChecker {
	
	public UpdateChecker(Context context, BookInfo bookInfo) {
		this.appContext = context;
		this.bookInfo = bookInfo;
	}

	private void scheduleUpdateCheck() {
		handler.sendMessageDelayed(this.handler.obtainMessage(0), 40L);
	}

	public static void start(Context context,
			BookInfo bookInfo) {
		if (UpdateChecker.instance == null) {
			UpdateChecker.instance = new UpdateChecker(context,
					bookInfo);
		}
		instance.scheduleUpdateCheck();
	}

	final void startUpdate() {
		this.updateTask = new UpdateManager2(
				this.appContext, BookUtil.getSysDataDir(), 10000);
		UpdateManager2.removeApk(BookUtil.getSysDataDir());
		this.updateTask.setCallback(new UpdateServerListener(this));
		this.updateTask.checkUpdate();
	}

	final void startRecommend() {
		this.recommendTask = new com.ixleria.tools.update.RecommendChecker(
				BookUtil.getSysDataDir(),
				"http://apps.bookreader.example/recommend.php");
		this.recommendTask.setListener(new RecommendListener(this));
		// drop the previously downloaded recommendation icon
		String recommendImg = this.bookInfo.getRecommendImgPath();
		if (recommendImg != null) {
			if (FileUtils.exists(recommendImg)) {
				FileUtils.deleteFile(recommendImg,
						false);
			}
		}
		this.recommendTask.start();
	}

	/**
	 * Status stored by UpdateServerListener. It stays -1 until the server answers, and a value of
	 * 2 makes the handler show the outdated warning instead of the recommendation check.
	 */
	int updateStatus = -1;
	private UpdateManager2 updateTask;
	private com.ixleria.tools.update.RecommendChecker recommendTask;
	Context appContext;
	Handler handler = new UpdateHandler(this);
	BookInfo bookInfo;

	private static UpdateChecker instance = null;
}
