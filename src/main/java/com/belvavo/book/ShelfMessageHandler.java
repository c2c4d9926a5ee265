/*
 * Runs messages for BookshelfController on the looper of the thread that built the controller:
 * message 0, posted by resumeShelf, shows the recommendation dialog, and other codes are ignored.
 */
package com.belvavo.book;

import android.os.Handler;
import android.os.Message;

class ShelfMessageHandler extends Handler {
    final BookshelfController controller;

    ShelfMessageHandler(BookshelfController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;

            case 0:
                RecommendDialog.showRecommendDialog(controller.settings, controller.activity);
                break;
        }
    }
}
