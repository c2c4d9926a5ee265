/*
 * Static helpers that connect activities to the analytics agent, its online config, an update
 * check and a banner ad. initAds builds the banner inside a caller-supplied container and clearAds
 * tears it down, both using the static adLayout. onPageResume and onPagePause forward lifecycle
 * calls to MobclickAgent, and recordDay stamps the settings with a day counter.
 */
package com.belvavo.book;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.adsmogo.adview.AdsMogoLayout;
import com.adsmogo.controller.listener.AdsMogoListener;
import com.adsmogo.util.L;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class AdsAnalytics {
	/**
	 * Private and only read in this class, where it gates the resume and pause forwarding.
	 */
	private static boolean analyticsEnabled = true;
	private static AdsMogoLayout adLayout = null;
	private static Context adContext = null;
	private static LinearLayout adContainer = null;
	static AdsMogoListener adListener = new AdEventListener();
	
	public static String getConfigParam(Context context, String param) {
		return MobclickAgent.getConfigParams(context, param);
	}
	
	public static void onSetup() {
	}
	public static void initAds(Activity context, int adLayoutID, boolean enableAds, boolean isDialog, boolean showAppContent) {
		MobclickAgent.setDebugMode(true);
		L.debug = true;
		try {
			adContext =  context;
			// adContext is stored even when ads are off, and the view is built only when enableAds
			// is true. Any failure here, such as the ID not naming a LinearLayout, is caught, so
			// the activity starts without a banner.
			if (enableAds) {
				adContainer = (LinearLayout)context.findViewById(adLayoutID);
				adLayout = new AdsMogoLayout(context, "YOUR_ADSMOGO_APP_KEY", 1);
				if (isDialog) {
					adLayout.downloadIsShowDialog = true;
				}
				adLayout.setAdsMogoListener(adListener);// 广告反馈回调，如不需要可不设置
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				adContainer.addView(adLayout, layoutParams);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void clearAds(Context context) {
		try {
			AdsMogoLayout.clear();
			// adLayout stays null until initAds has built a banner, and in that case the
			// per-instance thread cleanup is skipped.
			if (adLayout != null) {
				adLayout.clearThread();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void recordDay(Context context, BookInfo settings) {
		try {
			int curDay = AdsAnalytics.currentDay();
			int lastDay = settings.getReadTime();
			if (curDay > lastDay) {
			}
			// Today's day number is saved whether or not it is later than the stored one.
			settings.setReadTime(curDay);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void onConfigChanged(BookInfo settings) {
	}
	
	// 返回当前时间从1970年1月1日起到现在的天数
	private static int currentDay() {
		// Integer division floors to whole days since the epoch in UTC, so 1.5 days of
		// milliseconds (129,600,000) gives 1.
		int day = (int) (System.currentTimeMillis() / (3600 * 24 * 1000));
		return day;
	}
	
	public static void onAppStart(Context context) {
	}
	
	public static void onPageResume(Context context) {
		if (analyticsEnabled) {
			MobclickAgent.onResume(context);
		}
	}
	
	public static void onPagePause(Context context) {
		if (analyticsEnabled) {
			MobclickAgent.onPause(context);
		}
	}
	
	public static void updateConfig(Context context) {
		MobclickAgent.updateOnlineConfig(context);
		UmengUpdateAgent.update(context);
	}
}
