package com.belvavo.book;

import android.util.Log;

import com.adsmogo.controller.listener.AdsMogoListener;

/**
 * Banner feedback of AdsMogoLayout; a banner that gets no ad only logs it.
 */
class AdEventListener implements AdsMogoListener {
	@Override
	public void onFailedReceiveAd() {
		// The failure is only logged under the AdsAnalytics tag. Nothing else reacts.
		Log.i("AdsAnalytics", "no ad received");
	}
}
