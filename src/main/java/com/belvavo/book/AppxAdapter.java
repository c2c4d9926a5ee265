/*
 * Plugs a BDBannerAd banner into the AdsMogo custom-event banner flow. startRequestBannerAd builds
 * the view from the host activity and the two app IDs the base class supplies, attaches an
 * AppxAdListener that holds this adapter, and passes the view to addAdView. onFinishClearCache
 * drops the held view reference.
 */
package com.belvavo.book;

import android.app.Activity;
import android.util.Log;

import com.adsmogo.adapters.AdsMogoBannerCustomEventPlatformAdapter;
import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;
import com.baidu.appx.BDBannerAd;

public class AppxAdapter extends AdsMogoBannerCustomEventPlatformAdapter {
	
	private final static String TAG = "AppxAdapter";
	
	private BDBannerAd mAppxView = null;
	/**
	 * Stays false unless changed here, so every Log.i call in this class is skipped.
	 */
	boolean mDebug = false;
	
	public AppxAdapter(AdsMogoConfigInterface config, Ration ration) {
		super(config, ration);
		if (mDebug) Log.i(TAG, "AAAAAA, create");
	}

	/**
	 * Returns true unconditionally.
	 */
	public static boolean isSet() {
		return true;
	}

	@Override
	public void onFinishClearCache()
	{
		if (mAppxView != null) {
			mAppxView = null;
		}
		if (mDebug) Log.i(TAG, "AAAAAA, clear");
	}

	@Override
	public void startRequestBannerAd()
	{
		if (mDebug) Log.i(TAG, "AAAAAA, request");
		final Activity activity = getAdsMogoActivity();
		// With no host activity, the request is reported as failed at once and no view is built.
		if (activity == null) {
			notifyAdsmogoAdRequestAdFail();
			if (mDebug) Log.i(TAG, "AAAAAA, request failed");
		} else {
			mAppxView = new BDBannerAd(activity, getAPPID_1(), getAPPID_2());
			mAppxView.setAdListener(new AppxAdListener(this));
			addAdView(mAppxView);
		}
	}
}
