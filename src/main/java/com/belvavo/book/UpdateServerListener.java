package com.belvavo.book;

import com.ixleria.tools.net.UpdateCallback;

class UpdateServerListener implements
		UpdateCallback {
	UpdateServerListener(UpdateChecker checker) {
		this.owner = checker;
	}

	@Override
	public String getServerAddress() {
		return AppConfig.getValue(this.owner.appContext,
				"xybook_update_server");
	}

	@Override
	public void onUpdateChecked(int status, boolean updateNeeded,
			boolean recommendNeeded, boolean hasExtra) {
		owner.updateStatus = status;
		owner.bookInfo.setHasExtra(hasExtra);
		owner.bookInfo.setUpdateNeeded(updateNeeded);
		owner.bookInfo.setRecommendNeeded(recommendNeeded);
		owner.handler.sendMessage(owner.handler.obtainMessage(1));
	}

	final UpdateChecker owner;
}
