/*
 * Checks the image edit screen end to end. A two-coloured bitmap is written to a temp file, and
 * the activity opens it through the "bmp" extra. It is turned once with the 90-degree control,
 * then its OK button saves back to the same path and finishes with RESULT_OK. The saved pixels
 * prove both the turn direction and a square crop.
 */
package com.ixleria.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import com.ixleria.tools.IdRes;
import com.ixleria.tools.Screens;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImgEditActivityTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void rotatesCropsAndSaves() throws Exception {
		// 200x100: left half red, right half blue.
		Bitmap source = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		source.eraseColor(Color.RED);
		Canvas canvas = new Canvas(source);
		// Clipping to the right half makes drawColor paint only columns 100 to 199 blue.
		canvas.clipRect(100, 0, 200, 100);
		canvas.drawColor(Color.BLUE);
		File file = new File(tmp.getRoot(), "cover.png");
		ImgTools.saveBitmap(file.getPath(), source);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImgEditActivity.class)
				.putExtra("bmp", file.getPath());
		// setup() runs create, start and resume, so the views exist before the clicks.
		ImgEditActivity activity = Robolectric.buildActivity(ImgEditActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(IdRes.imgScale90).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Screens.save(activity.getWindow().getDecorView(), "tools_img_edit");
		// OK writes over the input file, which is why the same path is decoded below.
		activity.findViewById(IdRes.btnResizeOk).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// Turned right, the red half is on top; the centred square frame keeps both halves.
		Bitmap saved = BitmapFactory.decodeFile(file.getPath());
		assertEquals(saved.getWidth(), saved.getHeight());
		// A width under 100 means the crop is smaller than the short side of the turned 100x200
		// image.
		assertTrue(saved.getWidth() < 100);
		// Row 1 and row height-2 stay just inside the edges, sampling the top and bottom halves at
		// the centre column.
		assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, 1));
		assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() - 2));
	}
}
