/*
 * Receives InstallTools' result messages on the looper of the thread that built its InstallTools.
 * Message 1 closes any progress dialog, tells TtsSettings the status changed and reports success.
 * Message 2 reports failure, and other codes are ignored.
 */
package com.ixleria.voice.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

class InstallHandler extends Handler {
    final InstallTools installTools;

    InstallHandler(InstallTools installTools) {
        this.installTools = installTools;
    }

    @Override
    public void handleMessage(Message msg) {
        Intent intent = new Intent();
        switch (msg.what)
        {
        case 1:
            //安装完成
            try
            {
                if (installTools.progressDialog != null)
                {
                    if (installTools.progressDialog.isShowing()) {
                        installTools.progressDialog.dismiss();
                    }
                    // Cleared so that showProgressDialog will start a new install on the next
                    // request.
                    installTools.progressDialog = null;
                }
            } catch (Exception ex) {
                // A dismiss failure is only printed, so the success path below still runs.
                ex.printStackTrace();
            }

            TtsSettings.getInstance(installTools.context).notifyStatusChanged();

            if (InstallTools.DEBUG) Log.d("InstallTools", "now install ok");
            installTools.onInstallResult(true);
            break;
        case 2:
            if (InstallTools.DEBUG) Log.d("InstallTools", "without install, return");
            installTools.onInstallResult(false);
            break;
        }
    }
}
