/*
 * Handles the result of fetching the address file: it reads the jar's download address from it and
 * hands that to the owner's jar download.
 */
package com.ixleria.format.doc;

import android.content.Context;
import android.widget.Toast;

import com.ixleria.format.FormatFiles;
import com.ixleria.format.StringIds;
import com.ixleria.tools.update.FileDownloader;
import com.ixleria.tools.update.ResultCallback;
import com.ixleria.tools.update.NetworkUtils;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.JsonTools;

class DocAddressCallback implements ResultCallback {
	final DocSupport owner;
	final Context context;

	DocAddressCallback(DocSupport owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onResult(int status, Object msg) {
		// status 0: the address file was downloaded
		if (status == FileDownloader.RESULT_SUCCESS) {
			// The downloaded file is read as JSON, and its "addr" value is the jar's URL.
			String addr = JsonTools.getJsonString(FileUtils.readFile(NetworkUtils.getUpdateXmlPath(FormatFiles.getCoverBase())), "addr");
			if (addr != null && addr.length() > 0)
			{
				// This returns without reporting, because DocDownloadCallback delivers the final
				// result once the jar download ends.
				owner.downloadJar(addr, context);
				return;
			}
		} else {
			Toast.makeText(context, context.getString(StringIds.ltools_net_connect_failed), Toast.LENGTH_LONG).show();
		}
		// This is reached after a failed download, or after a successful one whose "addr" was
		// missing or empty. Only the failed download shows a toast.
		owner.mCallback.onDataInstalled(false);
	}
}
