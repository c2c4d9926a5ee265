/*
 * Runs UpdateChecker's steps on the handler's thread, chosen by message code. Code 0 starts the
 * update check, code 1 acts on the server status, and code 2 sends the user to the home screen and
 * ends the process.
 */
package com.belvavo.book;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bofang.yuyin.xiaoshousag.R;

class UpdateHandler extends Handler {
	UpdateHandler(UpdateChecker checker) {
		this.owner = checker;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.owner.startUpdate();
			break;
		case 1:
			// an outdated version is told so and sent to the home screen
			if (this.owner.updateStatus == 2) {
				Toast.makeText(
						this.owner.appContext,
						this.owner.appContext
								.getString(R.string.itools_net_update_outdate),
						Toast.LENGTH_LONG).show();
				this.owner.handler.sendMessageDelayed(
						this.owner.handler.obtainMessage(2), 5000L);
				return;
			}
			this.owner.startRecommend();
			break;
		case 2:
			// Only on SDK levels above 7. The flag value is Intent.FLAG_ACTIVITY_NEW_TASK, which
			// lets the home activity start from a context that may not be an activity.
			if (Build.VERSION.SDK_INT > 7) {
				Intent intent = new Intent("android.intent.action.MAIN");
				intent.addCategory("android.intent.category.HOME");
				intent.setFlags(268435456);
				this.owner.appContext.startActivity(intent);
				System.exit(0);
			}
			break;
		}
	}

	final UpdateChecker owner;
}
