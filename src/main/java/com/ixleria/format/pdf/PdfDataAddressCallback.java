/*
 * Handles the reply to installData's address request: on success it reads the "addr" string from
 * the JSON saved at the update path and starts the zip download. A failed request shows a
 * network-error toast, and a failure or an empty address reports onDataInstalled(false).
 */
package com.ixleria.format.pdf;

import android.content.Context;
import android.widget.Toast;

import com.ixleria.format.FormatFiles;
import com.ixleria.format.StringIds;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.JsonTools;
import com.ixleria.tools.update.FileDownloader;
import com.ixleria.tools.update.NetworkUtils;
import com.ixleria.tools.update.ResultCallback;

class PdfDataAddressCallback implements ResultCallback {

	final Context mContext;
	final PDFEngine mEngine;
	PdfDataAddressCallback(PDFEngine engine, Context context) {
		mEngine = engine;
		mContext = context;
	}

	@Override
	public void onResult(int result, Object extras) {
		if (result == FileDownloader.RESULT_SUCCESS) {
			String url = JsonTools.getJsonString(FileUtils.readFile(NetworkUtils.getUpdateXmlPath(FormatFiles.getCoverBase())), "addr");
			if (url != null && url.length() > 0) {
				mEngine.downloadData(url, mContext);
				return;
			}
		} else {
			Toast.makeText(mContext,
					mContext.getString(StringIds.ltools_net_connect_failed),
					Toast.LENGTH_LONG).show();
		}
		mEngine.mCallback.onDataInstalled(false);
	}
}
