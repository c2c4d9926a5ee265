/*
 * Handles the confirm button of the update dialog by downloading the APK for the chosen package
 * into the cache with task tag 2; UpdateDownloadListener answers completion of that tag by
 * installing it.
 */
package com.ixleria.tools.update;

import android.content.DialogInterface;

class UpdateConfirmListener implements android.content.DialogInterface.OnClickListener {


    final UpdateManager2 owner;


    UpdateConfirmListener(UpdateManager2 updateManager2) {
        owner = updateManager2;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.downloader.start2(owner.context, owner.packageName, NetworkUtils.getNewApkPath(owner.cacheDir), 0, true, owner.timeout, true, Integer.valueOf(2));
    }

}
