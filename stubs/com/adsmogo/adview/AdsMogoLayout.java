// Stand-in for the AdsMogo ad SDK's banner layout: an empty view that loads no ads and tells its
// listener at once that no ad came.
package com.adsmogo.adview;

import android.app.Activity;
import android.widget.LinearLayout;

import com.adsmogo.controller.listener.AdsMogoListener;

public class AdsMogoLayout extends LinearLayout {
	public boolean downloadIsShowDialog = false;

	public AdsMogoLayout(Activity activity, String appKey, int type) {
		super(activity);
	}

	public void setAdsMogoListener(AdsMogoListener listener) {
		if (listener != null) {
			listener.onFailedReceiveAd();
		}
	}

	public static void clear() {
	}

	public void clearThread() {
	}
}
