// Stand-in for the AdsMogo ad SDK's base class of custom banner adapters: there is no ad host, so
// no activity is handed out and a failed request goes nowhere.
package com.adsmogo.adapters;

import android.app.Activity;
import android.view.View;

import com.adsmogo.interstitial.AdsMogoConfigInterface;
import com.adsmogo.model.obj.Ration;

public abstract class AdsMogoBannerCustomEventPlatformAdapter {
	private final Ration ration;

	public AdsMogoBannerCustomEventPlatformAdapter(AdsMogoConfigInterface config, Ration ration) {
		this.ration = ration;
	}

	public abstract void startRequestBannerAd();

	public void onFinishClearCache() {
	}

	protected Activity getAdsMogoActivity() {
		return null;
	}

	protected String getAPPID_1() {
		return ration != null ? ration.key : null;
	}

	protected String getAPPID_2() {
		return ration != null ? ration.key2 : null;
	}

	public void notifyAdsmogoAdRequestAdFail() {
	}

	protected void addAdView(View view) {
	}
}
