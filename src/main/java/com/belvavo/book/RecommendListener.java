/*
 * Copies the recommendation result's name, description, image path, address and package into the
 * checker's BookInfo. A null result clears all five fields, and the empty name then makes
 * showRecommendDialog return without showing anything.
 */
package com.belvavo.book;

import com.ixleria.tools.update.RecommendCallback;
import com.ixleria.tools.update.RecommendInfo;

class RecommendListener implements RecommendCallback {
	RecommendListener(UpdateChecker checker) {
		this.owner = checker;
	}

	@Override
	public void onResult(RecommendInfo recommendData) {
		if (recommendData != null) {
			this.owner.bookInfo.setRecommendName(recommendData.name);
			this.owner.bookInfo.setRecommendDesc(recommendData.description);
			this.owner.bookInfo.setRecommendImgPath(recommendData.imagePath);
			this.owner.bookInfo.setRecommendAddr(recommendData.address);
			this.owner.bookInfo.setRecommendPkg(recommendData.packageName);
		} else {
			this.owner.bookInfo.setRecommendName(null);
			this.owner.bookInfo.setRecommendDesc(null);
			this.owner.bookInfo.setRecommendImgPath(null);
			this.owner.bookInfo.setRecommendAddr(null);
			this.owner.bookInfo.setRecommendPkg(null);
		}
	}

	final UpdateChecker owner;
}
