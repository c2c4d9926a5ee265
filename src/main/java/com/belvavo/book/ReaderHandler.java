package com.belvavo.book;

import android.os.Handler;
import android.os.Message;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.tools.ui.ReaderMenuDialog;

class ReaderHandler extends Handler
{
    ReaderHandler(ReadController this0) {
        mThis = this0;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        // Only message 4 (search finished) is handled; other codes are ignored.
        switch (paramMessage.what) {
            // 查找结束
            case 4: {
                // Dismissal errors are caught so a dialog whose window is gone cannot stop the
                // overlay from being hidden.
                try {
                    if (mThis.loadingDialog != null) {
                        if (mThis.loadingDialog.isShowing()) {
                            mThis.loadingDialog.dismiss();
                        }
                        // Clearing this lets searchText start a new search.
                        mThis.loadingDialog = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int code = paramMessage.arg1;
                String key = (String) paramMessage.obj;
                // -2 为用户取消，-1 为未找到
                if (code != -2) {
                    if (code == -1) {
                        ReaderMenuDialog dlg = new ReaderMenuDialog(
                                mThis.activity);
                        dlg.setTitle(R.string.ltools_info);
                        String tip = mThis.activity.getString(R.string.read_find_failed);
                        tip = tip + " \"" + key
                                + "\"";
                        dlg.setMessage(tip);
                        dlg.setNegativeButton(android.R.string.cancel, null);
                        dlg.show();
                    }
                }

                mThis.setOverlayVisible(false);
            }
            break;
        }
    }

    private ReadController mThis;
}
