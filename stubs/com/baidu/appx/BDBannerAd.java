// Stand-in for Baidu Appx's banner view: an empty view that loads no ads and tells its listener
// at once that loading failed.
package com.baidu.appx;

import android.app.Activity;
import android.widget.FrameLayout;

public class BDBannerAd extends FrameLayout {
	public interface AdListener {
		void onLoadFailure();
	}

	public BDBannerAd(Activity activity, String appKey, String adId) {
		super(activity);
	}

	public void setAdListener(AdListener listener) {
		if (listener != null) {
			listener.onLoadFailure();
		}
	}
}
