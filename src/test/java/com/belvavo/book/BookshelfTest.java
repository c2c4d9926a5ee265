/*
 * Checks the bookshelf in MainActivity through its list, its dialogs and the activities it starts.
 * In the first test, a text book saved with a reading mark shows as a row with its name, percent
 * and format icon. A tap on that row starts BookActivity with the book's path, a long press opens
 * a dialog whose neutral button removes the row, and back shows a toast instead of finishing. The
 * second test puts a three-page PDF on the shelf and opens it. For each page it checks the bitmap
 * size against the page size scaled so that its long side fills the screen's long side.
 */
package com.belvavo.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.format.pdf.PageDrawThread;
import com.ixleria.format.pdf.PopplerDataPaths;
import com.ixleria.tools.IdRes;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookshelfTest {
	@After
	public void releaseApp() {
		new ReaderScreenTest().releaseApp();
	}

	@Test
	public void listsBooksReadOpensThemAndOffersTheirProperties() throws Exception {
		// The voice service binding and the application singleton are set up before MainActivity
		// is built.
		AppHost.bindVoiceService();
		ReaderApplication.createInstance(RuntimeEnvironment.getApplication());
		File book = new File(BookUtil.getBookDir(), "Alice's story.txt");
		book.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(book)) {
			out.write("Once upon a time.");
		}
		// The saved percent, 42.5, is what the row's percent text is checked to start with.
		BookUtil.saveMark(RuntimeEnvironment.getApplication(), book.getPath(), "Alice's story", "", 3, 42.5, 1);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShelfListView shelf = (ShelfListView) main.findViewById(android.R.id.list);
		// Only the count is kept, so the delete below can be checked as exactly one row fewer.
		int rows = shelf.books.size(); // newest first: the seeded help row, then this one
		View item = shelf.getAdapter().getView(0, null, shelf);
		assertEquals("Alice's story", ((TextView) item.findViewById(R.id.name)).getText().toString());
		assertTrue(((TextView) item.findViewById(R.id.percent)).getText().toString().startsWith("42.5"));
		Bitmap cover = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.img)).getDrawable()).getBitmap();
		// The row's cover must have the same pixels as the icon the format engine gives for this
		// path.
		assertTrue(cover.sameAs(ReaderApplication.getInstance().getFormatEngine().getFormatIcon(book.getPath())));

		// Empties the queue of started activities, so the next one read is the activity the row's
		// click starts.
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the engine check the app started at its creation
		}
		item.performClick();
		Intent reader = shadowOf(main).getNextStartedActivity();
		assertEquals(BookActivity.class.getName(), reader.getComponent().getClassName());
		assertEquals(book.getPath(), reader.getStringExtra("book_path"));

		// The long press opens the properties dialog; the looper runs after the neutral button so
		// the shelf's list is updated before it is counted.
		item.performLongClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(IdRes.btn_positive));
		ShadowDialog.getLatestDialog().findViewById(IdRes.btn_neutral).performClick(); // delete
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(rows - 1, shelf.books.size());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// onKeyDown handles the first back and returns true: the back-to-exit toast shows and the
		// activity does not finish.
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(main.getString(R.string.main_back_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // lyrapdf loads in one class loader: that of PDFEngineTest's mode
	public void pdfOnTheShelfOpensWithThePagesAndSizesOfItsFile() throws Exception {
		AppHost.bindVoiceService();
		ReaderApplication.createInstance(RuntimeEnvironment.getApplication());
		new File(PopplerDataPaths.getDataPath()).mkdirs(); // the PDF data is installed
		// made by a script and qpdf: the page tree sits in object streams, page 3's content is FlateDecode
		File book = new File(BookUtil.getBookDir(), "pages.pdf");
		book.getParentFile().mkdirs();
		// The PDF comes from the test resources and is copied next to the text books, so the shelf
		// lists it; a mark at 0 gives it a row.
		Files.copy(getClass().getResourceAsStream("/books/pages.pdf"), book.toPath());
		BookUtil.saveMark(RuntimeEnvironment.getApplication(), book.getPath(), "pages", "", 0, 0, 1);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShelfListView shelf = (ShelfListView) main.findViewById(android.R.id.list);
		while (shadowOf(main).getNextStartedActivity() != null) {
			// the engine check the app started at its creation
		}
		shelf.getAdapter().getView(0, null, shelf).performClick();
		// The activity the row's click started is taken from AppHost and cast to BookActivity.
		BookActivity reader = (BookActivity) AppHost.startNext();
		// The page count is polled up to 200 times with AppHost.run(50) in between, until the
		// engine reports all 3 pages.
		for (int wait = 0; wait < 200 && reader.formatEngine.getPageCount() != 3; wait++) {
			AppHost.run(50);
		}
		assertEquals(3, reader.formatEngine.getPageCount());
		// A4, A4 landscape and A5 (pt), each page's long side drawn across the screen's long side
		int[][] sizes = { { 595, 842 }, { 842, 595 }, { 420, 595 } };
		View screen = reader.readerController.contentView;
		for (int i = 0; i < sizes.length; i++) {
			reader.formatEngine.seekToPage(i);
			// the main looper waits for the page's drawing thread, which recycles the bitmap the screen shows
			for (Thread thread : Thread.getAllStackTraces().keySet()) {
				if (thread instanceof PageDrawThread) {
					thread.join(10000);
				}
			}
			AppHost.run(100);
			// The zoom fits the page's long side to the screen's long side. For example, on a
			// screen 800 pixels long, A4 gives 800/842, so the bitmap is 565x800.
			float zoom = (float) Math.max(screen.getWidth(), screen.getHeight()) / Math.max(sizes[i][0], sizes[i][1]);
			Bitmap page = reader.formatEngine.getPageBitmap();
			assertEquals(i, reader.formatEngine.getPageIndex());
			// The int casts drop fractions, as in 595 * 800 / 842 = 565.3 giving 565; the sizes
			// are compared as one "WxH" string, so a failure shows both sides.
			assertEquals((int) (zoom * sizes[i][0]) + "x" + (int) (zoom * sizes[i][1]), page.getWidth() + "x" + page.getHeight());
		}
	}
}
