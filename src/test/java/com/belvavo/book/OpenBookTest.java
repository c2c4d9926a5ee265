/*
 * Checks the two ways a book reaches the reader without the shelf. A VIEW intent with a file Uri
 * starts BookActivity, and the format engine then reports that path. MainActivity's open button
 * starts ExActivity with an extension filter. When ExActivity returns OK with the "read" extra,
 * MainActivity starts the reader on the picked file: at once for a txt file, and only after a
 * dialog's positive button for an HTML file.
 */
package com.belvavo.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.explorer.ExActivity;
import com.ixleria.tools.IdRes;

import java.io.File;
import java.io.FileWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OpenBookTest {
	@After
	public void releaseApp() {
		new ReaderScreenTest().releaseApp();
	}

	/**
	 * Writes the text into the book folder, creating the folder first, and returns the file.
	 */
	private static File write(String name, String text) throws Exception {
		File file = new File(BookUtil.getBookDir(), name);
		file.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(file)) {
			out.write(text);
		}
		return file;
	}

	@Test
	public void viewIntentAndExplorerResultOpenTheReader() throws Exception {
		AppHost.bindVoiceService();
		File book = write("outside.txt", "A book opened from outside.\nSecond line.");
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(book));
		Robolectric.buildActivity(BookActivity.class, view).setup();
		// AppHost.run(2000) gives the reader time to open the book before the engine's path is
		// checked.
		AppHost.run(2000);
		assertEquals(book.getPath(), ReaderApplication.getInstance().getFormatEngine().getBookPath());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.btn_open).performClick();
		Intent explorer = shadowOf(main).getNextStartedActivity();
		assertEquals(ExActivity.class.getName(), explorer.getComponent().getClassName());
		// The extension filter handed to the explorer must include txt.
		assertTrue(explorer.getStringExtra("explorer_ext").contains("txt"));

		// ExActivity's pick result: the file Uri with the "read" extra
		shadowOf(main).receiveResult(explorer, Activity.RESULT_OK,
				new Intent().setDataAndType(Uri.fromFile(book), "*/*").putExtra("read", true));
		// For a txt file the result starts the reader right away, with the picked path as
		// book_path.
		assertEquals(book.getPath(), shadowOf(main).getNextStartedActivity().getStringExtra("book_path"));

		File page = write("page.html", "<html><body>Hello</body></html>");
		shadowOf(main).receiveResult(explorer, Activity.RESULT_OK,
				new Intent().setDataAndType(Uri.fromFile(page), "*/*").putExtra("read", true));
		// For an HTML file a dialog asks first, and only its positive button leads to the reader
		// being started.
		ShadowDialog.getLatestDialog().findViewById(IdRes.btn_positive).performClick(); // read
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page.getPath(), shadowOf(main).getNextStartedActivity().getStringExtra("book_path"));
	}
}
