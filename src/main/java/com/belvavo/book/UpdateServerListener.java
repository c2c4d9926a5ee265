/*
 * Connects the update manager to UpdateChecker. The fallback server comes from the
 * xybook_update_server config parameter. Each status report stores the status and the ads, dialog
 * and wall flags before posting message 1, so the handler sees the new status.
 */
package com.belvavo.book;

import com.ixleria.tools.update.StatusListener;

class UpdateServerListener implements
		StatusListener {
	UpdateServerListener(UpdateChecker checker) {
		this.owner = checker;
	}

	@Override
	public String getFallbackUrl() {
		return AdsAnalytics.getConfigParam(this.owner.appContext,
				"xybook_update_server");
	}

	@Override
	public void onStatusChanged(int status, boolean adsOn,
			boolean dlgOn, boolean wallOn) {
		owner.updateStatus = status;
		owner.bookInfo.setWall(wallOn);
		owner.bookInfo.setUseAds(adsOn);
		owner.bookInfo.setDownloadDlg(dlgOn);
		owner.handler.sendMessage(owner.handler.obtainMessage(1));
	}

	final UpdateChecker owner;
}
