/*
 * Crops an image file in place. The launching intent supplies the file path under "bmp" and a
 * square-only flag under "square". A TrimView shows the image with its crop frame, and cropAndSave
 * cuts the bitmap to that frame and writes it back to the same path. Each button gets its own
 * listener object, and each listener is given this activity.
 */
package com.ixleria.tools.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;

import com.ixleria.tools.IdRes;
import com.ixleria.tools.LayoutRes;

import java.io.File;

public class ImgEditActivity extends Activity {
	TrimView trimView = null;
	private String bitmapPath = null;

	final void cropAndSave()
	{
		// Nothing is saved when the intent carried no path. A null bitmap, as left by a failed
		// decode, is skipped.
		if (bitmapPath != null) {
			System.gc();
			Bitmap bitmap = trimView.getBitmap();
			if (bitmap != null) {
				Bitmap croppedBitmap;
				// The frame edges arrive as fractions of the displayed image, and width and height
				// are their differences. For example, left 0.25 and right 0.75 give a width of
				// 0.5.
				croppedBitmap = ImgTools.crop(bitmap, trimView.getPercentLeft(),
						trimView.getPercentTop(), trimView.getPercentRight()
								- trimView.getPercentLeft(), trimView
								.getPercentBottom()
								- trimView.getPercentTop());

				ImgTools.saveBitmap(bitmapPath, croppedBitmap);
				System.gc();
			}
		}	
	}
	final void deleteSourceFile() {
		File file = new File(bitmapPath);
		if (file.exists()) {
			file.delete();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(LayoutRes.ltools_activity_img_edit);
		
		trimView = (TrimView) findViewById(IdRes.trim_view);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			bitmapPath = extras.getString("bmp");
			if (bitmapPath != null) {
				trimView.setBitmap(bitmapPath);			
			}
			boolean squareFixed = extras.getBoolean("square");
			trimView.setForceSquare(squareFixed);
		}

		
		Button btnResizeResize = (Button) findViewById(IdRes.btnResizeResize);
		btnResizeResize.setOnClickListener(new ResetClickListener(this));		

		Button btnResizeOk = (Button) findViewById(IdRes.btnResizeOk);
		btnResizeOk.setOnClickListener(new ConfirmClickListener(this));

		Button btnResizeCancel = (Button) findViewById(IdRes.btnResizeCancel);
		btnResizeCancel.setOnClickListener(new CancelClickListener(this));

		Button btnResizeRemove = (Button) findViewById(IdRes.btnResizeRemove);
		btnResizeRemove.setOnClickListener(new RemoveClickListener(this));

		ImageButton imgScale270 = (ImageButton) findViewById(IdRes.imgScale270);
		imgScale270.setOnClickListener(new RotateLeftListener(this));
		ImageButton imgScale90 = (ImageButton) findViewById(IdRes.imgScale90);
		imgScale90.setOnClickListener(new RotateRightListener(this));
	}

}
