/*
 * On message 2 it sets the update library's app key and passes the main activity to
 * AdsAnalytics.updateConfig. Other codes do nothing.
 */
package com.belvavo.book;

import android.os.Handler;
import android.os.Message;

import com.umeng.update.UpdateConfig;

class UmengInitHandler extends Handler {

    final MainActivity owner;

    UmengInitHandler(MainActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                UpdateConfig.setAppkey("YOUR_UMENG_APPKEY");
                AdsAnalytics.updateConfig(owner);
                break;
            default:
                break;
        }
    }

}
