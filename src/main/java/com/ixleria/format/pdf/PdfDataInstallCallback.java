package com.ixleria.format.pdf;

import android.content.Context;
import android.widget.Toast;

import com.ixleria.format.FormatFiles;
import com.ixleria.format.StringIds;
import com.ixleria.tools.io.FileUtils;
import com.ixleria.tools.io.InstallListener;
import com.ixleria.tools.net.DownloadPaths;

class PdfDataInstallCallback implements InstallListener {
	final Context mContext;
	final PDFEngine mEngine;
	PdfDataInstallCallback(PDFEngine engine, Context context) {
		mEngine = engine;
		mContext = context;
	}

	@Override
	public void onInstallResult(int res) {
		if (res == 2) {
			Toast.makeText(mContext,
					mContext.getString(StringIds.lformat_data_install_failed),
					Toast.LENGTH_LONG).show();
			FileUtils.delete(PopplerDataPaths.getDataPath(), true);
			mEngine.mCallback.onDataInstalled(false);
		} else if (res == 0) {
			Toast.makeText(mContext,
					mContext.getString(StringIds.lformat_data_install_success),
					Toast.LENGTH_LONG).show();
			mEngine.mCallback.onDataInstalled(true);
		}
		FileUtils.delete(DownloadPaths.getArchiveFile(FormatFiles.getCoverBase()), true);
	}
}
