/*
 * Renders a view into an ARGB bitmap over a mid-grey background and writes it as a PNG under
 * target/screens, returning that file. A view that has never been laid out gets a layout pass
 * first.
 */
package com.ixleria.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/** Draws a window's view into target/screens/NAME.png, so a test's screen can be looked at. */
public final class Screens {
	public static File save(View view, String name) throws Exception {
		// A zero width means no layout pass has run yet. The view is measured within at most
		// 480x800 and placed at the origin, so createBitmap gets real sizes.
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF808080);
		view.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
