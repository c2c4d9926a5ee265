package com.belvavo.book;

import com.baidu.appx.BDBannerAd;

/**
 * Reports a banner that failed to load back to AdsMogo through the adapter.
 */
class AppxAdListener implements BDBannerAd.AdListener {
	final AppxAdapter adapter;

	AppxAdListener(AppxAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoadFailure() {
		// Each load failure is passed to the adapter. No retry is made here.
		adapter.notifyAdsmogoAdRequestAdFail();
	}
}
