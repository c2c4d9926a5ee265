/*
 * Forwards session and update calls to the analytics and update agents through static methods.
 * resumeSession and pauseSession pass through only while analyticsEnabled is true, so they switch
 * on and off together. checkForUpdates refreshes the online config before asking the update agent
 * to check.
 */
package com.ixleria.explorer;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

/**
 * 统计功能和更新检查
 * **/
public class AnalyticsHelper {

	/**
	 * Read by resumeSession and by pauseSession alike.
	 */
	private static boolean analyticsEnabled = true;

	public static void init() {
	}

	public static void enableDebugMode(Activity activity, int period, boolean crashReport, boolean closeSession, boolean updateCheck) {
		MobclickAgent.setDebugMode(true);
	}

	public static void prepareTracking(Context context) {
	}

	public static void resumeSession(Context context) {
		if (analyticsEnabled) {
			MobclickAgent.onResume(context);
		}
	}

	public static void pauseSession(Context context) {
		if (analyticsEnabled) {
			MobclickAgent.onPause(context);
		}
	}

	public static void checkForUpdates(Context context) {
		MobclickAgent.updateOnlineConfig(context);
		UmengUpdateAgent.update(context);
	}

	/**
	 * Called when the explorer closes. Sessions end in pauseSession, so nothing is held here.
	 */
	public static void release() {
	}
}
