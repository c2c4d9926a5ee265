/*
 * Routes FileDownloader completions back into UpdateManager2, choosing the next step from the
 * Integer task tag and the result code; once the manager is cancelled, results are ignored.
 */
package com.ixleria.tools.update;

import com.ixleria.tools.StringRes;

class UpdateDownloadListener implements ResultCallback {

    final UpdateManager2 owner;

    UpdateDownloadListener(UpdateManager2 updateManager2) {
        owner = updateManager2;
    }


    // task 2 is the apk download, task 0 the server list, task 1 the update.xml
    @Override
    public void onResult(int result, Object arg) {
        if (!owner.cancelled) {
            if (((Integer) arg).intValue() == 2) {
                // Result 0 installs the APK, sets status 3 and notifies the callback; result 2
                // only notifies; any other code shows the failure message.
                if (result == 2) {
                    owner.notifyCallback();
                } else if (result == 0) {
                    owner.installApk();
                    owner.status = 3;
                    owner.notifyCallback();
                } else {
                    owner.showMessage(owner.context.getString(StringRes.itools_net_update_failed), true);
                }
            } else if (((Integer) arg).intValue() == 0) {
                if (result == 0) {
                    // The update request goes out whether or not the server list arrived, because
                    // requestServer falls back when the URL is null or empty.
                    owner.requestServer(owner.getServerUrl());
                } else {
                    owner.requestServer(null);
                }
            } else if (((Integer) arg).intValue() == 1) {
                if (result == 0) {
                    owner.parseUpdateXml();
                } else {
                    // When manualCheck is false, or the app is outdated, the failure is shown in a
                    // dialog; otherwise only the callback fires.
                    if (!owner.manualCheck || owner.status == 2) {

                        owner.showMessage(owner.context.getString(StringRes.itools_net_update_failed), true);

                    } else {

                        owner.notifyCallback();

                    }
                }
            }

        }
    }
}
