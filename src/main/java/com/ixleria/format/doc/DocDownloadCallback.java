/*
 * Ends the install chain: a finished jar download reports true to the owner's callback, and any
 * other status shows a network toast and reports false.
 */
package com.ixleria.format.doc;

import android.content.Context;
import android.widget.Toast;

import com.ixleria.format.StringIds;
import com.ixleria.tools.update.FileDownloader;
import com.ixleria.tools.update.ResultCallback;

class DocDownloadCallback implements ResultCallback
{

	final DocSupport owner;
	final Context context;
	
	DocDownloadCallback(DocSupport owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public void onResult(int status, Object msg) {
		if (status == FileDownloader.RESULT_SUCCESS)
		{
			owner.mCallback.onDataInstalled(true);
		}
		else
		{
			Toast.makeText(context, context.getString(StringIds.ltools_net_connect_failed), Toast.LENGTH_LONG).show();
			owner.mCallback.onDataInstalled(false);
		}
	}
	
}
