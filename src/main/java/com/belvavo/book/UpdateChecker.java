package com.belvavo.book;

import android.content.Context;
import android.os.Handler;

import com.ixleria.tools.net.RecommendClient;
import com.ixleria.tools.net.UpdateClient;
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
		this.updateTask = new UpdateClient(
				this.appContext, BookUtil.getSysDataDir(), 10000);
		this.updateTask.prepare();
		this.updateTask.setCallback(new UpdateServerListener(this));
		this.updateTask.start();
	}

	final void startRecommend() {
		this.recommendTask = new RecommendClient(
				BookUtil.getSysDataDir(),
				"http://apps.bookreader.example/recommend.php");
		this.recommendTask.setCallback(new RecommendListener(this));
		// drop the previously downloaded recommendation icon
		String recommendImg = this.bookInfo.getRecommendIcon();
		if (recommendImg != null) {
			if (FileUtils.exists(recommendImg)) {
				FileUtils.delete(recommendImg,
						false);
			}
		}
		this.recommendTask.start();
	}

	int updateStatus = -1;
	private UpdateClient updateTask;
	private RecommendClient recommendTask;
	Context appContext;
	Handler handler = new UpdateHandler(this);
	BookInfo bookInfo;

	private static UpdateChecker instance = null;
}
