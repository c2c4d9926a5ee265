/*
 * Handles the end of a text search on the handler's thread, and ignores every message code other
 * than 4. It dismisses and clears the progress dialog and shows an info dialog quoting the
 * searched key when arg1 is -1. It then hides the overlay, whatever the result.
 */
package com.belvavo.book;

import android.os.Handler;
import android.os.Message;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.tools.ui.ReaderMenuDialog;

class ReaderHandler extends Handler
{
    ReaderHandler(ReadController reader) {
        this.reader = reader;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 查找结束
            case 4: {
                try {
                    if (reader.loadingDialog != null) {
                        if (reader.loadingDialog.isShowing()) {
                            reader.loadingDialog.dismiss();
                        }
                        // The field is cleared even if the dialog is no longer showing, because
                        // searchText starts a new search only while loadingDialog is null.
                        reader.loadingDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int code = msg.arg1;
                String key = (String) msg.obj;
                // -2 为用户取消，-1 为未找到
                if (code != -2) {
                    if (code == -1) {
                        ReaderMenuDialog dlg = new ReaderMenuDialog(
                                reader.activity);
                        dlg.setTitle(R.string.ltools_info);
                        String tip = reader.activity.getString(R.string.read_find_failed);
                        // For the key abc, the tip becomes the not-found text followed by a space
                        // and "abc" in double quotes.
                        tip = tip + " \"" + key
                                + "\"";
                        dlg.setMessage(tip);
                        dlg.setNegativeButton(android.R.string.cancel, null);
                        dlg.show();
                    }
                }

                // The overlay is hidden after a cancel, a miss or a hit.
                reader.setOverlayVisible(false);
            }
            break;
        }
    }

    private ReadController reader;
}
