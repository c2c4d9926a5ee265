package com.ixleria.format.doc;

import android.content.Context;
import android.widget.Toast;

import com.ixleria.format.StringIds;
import com.ixleria.format.pdf.PopplerDataPaths;
import com.ixleria.tools.net.DownloadListener;
import com.ixleria.tools.net.NetFiles;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.KeyValueParser;

class DocAddressCallback implements DownloadListener {
	final DocSupport owner;
	final Context context;

	DocAddressCallback(DocSupport owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onResult(int status, Object msg) {
		// status 0: the address file was downloaded
		if (status == 0) {
			String addr = KeyValueParser.getValue(FileUtils.readFile(NetFiles.getCachePath(PopplerDataPaths.getDataPath())), "addr");
			if (addr != null && addr.length() > 0)
			{
				owner.downloadJar(addr, context);
				return;
			}
		} else {
			Toast.makeText(context, context.getString(StringIds.ltools_net_connect_failed), Toast.LENGTH_LONG).show();
		}
		owner.mCallback.onInstallFinished(false);
	}
}
