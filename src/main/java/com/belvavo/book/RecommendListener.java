package com.belvavo.book;

import com.ixleria.tools.net.RecommendCallback;
import com.ixleria.tools.net.RecommendInfo;

class RecommendListener implements RecommendCallback {
	RecommendListener(UpdateChecker checker) {
		this.owner = checker;
	}

	@Override
	public void onRecommendLoaded(RecommendInfo recommendData) {
		if (recommendData != null) {
			this.owner.bookInfo.setRecommendName(recommendData.name);
			this.owner.bookInfo.setRecommendDesc(recommendData.desc);
			this.owner.bookInfo.setRecommendIcon(recommendData.icon);
			this.owner.bookInfo.setRecommendUrl(recommendData.url);
			this.owner.bookInfo.setRecommendPackage(recommendData.pkg);
		} else {
			this.owner.bookInfo.setRecommendName(null);
			this.owner.bookInfo.setRecommendDesc(null);
			this.owner.bookInfo.setRecommendIcon(null);
			this.owner.bookInfo.setRecommendUrl(null);
			this.owner.bookInfo.setRecommendPackage(null);
		}
	}

	final UpdateChecker owner;
}
