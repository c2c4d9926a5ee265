/*
 * Continues the install after the zip download: success hands off to installToSdcard, and the
 * listener hears nothing until the unzip ends, while failure shows a network-error toast and
 * reports onDataInstalled(false).
 */
package com.ixleria.format.pdf;

import android.content.Context;
import android.widget.Toast;

import com.ixleria.format.StringIds;
import com.ixleria.tools.update.FileDownloader;
import com.ixleria.tools.update.ResultCallback;

class PdfDataZipDownloadCallback implements ResultCallback {
	final Context mContext;
	final PDFEngine mEngine;
	PdfDataZipDownloadCallback(PDFEngine engine, Context context) {
		mEngine = engine;
		mContext = context;
	}

	@Override
	public void onResult(int result, Object extras) {
		if (result == FileDownloader.RESULT_SUCCESS) {
			mEngine.installToSdcard(mContext);
		} else {
			Toast.makeText(mContext,
					mContext.getString(StringIds.ltools_net_connect_failed),
					Toast.LENGTH_LONG).show();
			mEngine.mCallback.onDataInstalled(false);
		}
	}
}
