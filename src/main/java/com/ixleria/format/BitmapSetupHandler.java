/*
 * On message 0, resizes the engine layout to pageView's current size and replaces the activity's
 * page bitmap and canvas with new ones of that size. ActivityReaderCallback.onRepaint then draws
 * into that canvas; other message codes are ignored.
 */
package com.ixleria.format;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;

class BitmapSetupHandler extends Handler {
	final TestActivity activity;
	
	BitmapSetupHandler(TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
        switch (message.what) {
        case 0: 
        	activity.engine.resizeLayout(activity.pageView.getWidth(), activity.pageView.getHeight());

            if (activity.pageBitmap != null) {
                if (!activity.pageBitmap.isRecycled()) {
                	activity.pageBitmap.recycle();
                }
                activity.pageBitmap = null;
                System.gc();
            }
            // createBitmap throws if either dimension is zero, so message 0 must arrive after
            // pageView is laid out; at ARGB_8888 a 480x800 view takes 480*800*4 = 1,536,000 bytes.
            activity.pageBitmap = Bitmap.createBitmap(activity.pageView.getWidth(), activity.pageView.getHeight(), Bitmap.Config.ARGB_8888);
            activity.pageView.setImageBitmap(activity.pageBitmap);
            activity.pageCanvas = new Canvas(activity.pageBitmap);

            break;

        default:
            break;
        }
    }
}
