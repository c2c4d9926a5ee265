/*
 * Completes a chapter search when message 0 arrives on the controller's thread: it dismisses the
 * progress dialog if it is showing, then reloads the chapter list. Other message codes are
 * ignored.
 */
package com.belvavo.book;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    final ChapterController owner;

    ProgressHandler(ChapterController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Dismiss errors are printed instead of stopping the refresh that follows.
                try {
                    if (owner.progressDialog != null) {
                        if (owner.progressDialog.isShowing()) {
                            owner.progressDialog.dismiss();
                        }
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing the field, even after a failed dismiss, lets startSearch start a new search.
                owner.progressDialog = null;
                owner.refresh();
                break;
        }
    }
}
