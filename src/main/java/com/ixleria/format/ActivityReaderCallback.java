/*
 * Reports engine events back to TestActivity: a failed open or data install shows a long toast,
 * closing does nothing, and repaint copies the engine's page bitmap onto the activity's page
 * canvas, then invalidates pageView so it redraws.
 */
package com.ixleria.format;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.Toast;

class ActivityReaderCallback implements ReaderCallback {
	final TestActivity activity;
	
	ActivityReaderCallback(TestActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onOpened(boolean success) {
		if(!success)
			Toast.makeText(activity, "open failed", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onDataInstalled(boolean success) {
		if(!success)
			Toast.makeText(activity, "install data failed", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onClosed() {
		
	}

	@Override
	public void onRepaint() {
		Bitmap bitmap = activity.engine.getPageBitmap();
        Canvas canvas = activity.pageCanvas;
        if(bitmap != null && !bitmap.isRecycled()) {
            // A null pageCanvas skips the copy, but pageView is still invalidated.
            if(canvas != null)
                canvas.drawBitmap(bitmap, 0, 0, activity.paint);
            activity.pageView.invalidate();
        }
    }

}
