/*
 * Reports the result of unzipping the data. Code 0 shows a success toast and reports true; code 2
 * shows a failure toast, deletes the partial data directory and reports false. Any other code
 * reports nothing, and the temporary zip is deleted in every case.
 */
package com.ixleria.format.pdf;

import android.content.Context;
import android.widget.Toast;

import com.ixleria.format.FormatFiles;
import com.ixleria.format.StringIds;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.ZipCallback;
import com.ixleria.tools.update.NetworkUtils;

class PdfDataInstallCallback implements ZipCallback {
	final Context mContext;
	final PDFEngine mEngine;
	PdfDataInstallCallback(PDFEngine engine, Context context) {
		mEngine = engine;
		mContext = context;
	}

	@Override
	public void onResult(int res) {
		if (res == 2) {
			Toast.makeText(mContext,
					mContext.getString(StringIds.lformat_data_install_failed),
					Toast.LENGTH_LONG).show();
			FileUtils.deleteFile(PopplerDataPaths.getDataPath(), true);
			mEngine.mCallback.onDataInstalled(false);
		} else if (res == 0) {
			Toast.makeText(mContext,
					mContext.getString(StringIds.lformat_data_install_success),
					Toast.LENGTH_LONG).show();
			mEngine.mCallback.onDataInstalled(true);
		}
		FileUtils.deleteFile(NetworkUtils.getTmpZipPath(FormatFiles.getCoverBase()), true);
	}
}
