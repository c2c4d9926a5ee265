/*
 * Opens a three-page PDF fixture and checks the page size, the drawing and seeking. Pages are
 * drawn on PageDrawThread, so drawnPage joins those threads and idles the main looper before
 * reading the bitmap. Most tests create the Poppler data folder before opening. The install tests
 * instead leave it absent and confirm the download dialog, once against a local data server and
 * once with no server at all.
 */
package com.ixleria.format.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixleria.format.Books;
import com.ixleria.format.InstallDialog;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.DataFilesServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFEngineTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Both are set again before each test by setUp.
	 */
	private Books books;
	private String pdf;

	@Before
	public void setUp() throws Exception {
		books = new Books(tmp.getRoot());
		pdf = books.write("sample.pdf", getClass().getResourceAsStream("/books/sample.pdf").readAllBytes()).getPath();
	}

	/** The current page once its drawing thread is done. */
	private Bitmap drawnPage() throws InterruptedException {
		// Each drawing thread gets up to 10 seconds, and idling afterwards lets the results posted
		// to the main thread arrive.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof PageDrawThread) {
				thread.join(10000);
			}
		}
		books.idle();
		return books.engine.getPageBitmap();
	}

	@Test
	public void pdfOfThreePagesOpensPagesAndSeeks() throws Exception {
		// The data folder exists before opening, unlike in the install tests.
		new File(PopplerDataPaths.getDataPath()).mkdirs();

		assertTrue(books.open(pdf));
		assertEquals(3, books.engine.getPageCount());
		// an A4 page (595 x 841 pt) scaled so that its long side fills the 800 px page, drawn as its frame
		Bitmap page = drawnPage();
		// 595 / 841 × 800 = 565.9, and the width is 565.
		assertEquals(565, page.getWidth());
		assertEquals(800, page.getHeight());
		// The top row is the frame, while the middle of this page is blank.
		assertNotEquals(Color.WHITE, page.getPixel(282, 0));
		assertEquals(Color.WHITE, page.getPixel(282, 400));

		assertTrue(books.engine.nextPage(false));
		drawnPage();
		assertEquals(1, books.engine.getPageIndex());
		// With three pages, 70% must land on the last page, index 2.
		books.engine.seekToPercent(70);
		drawnPage();
		assertEquals(2, books.engine.getPageIndex());
		assertFalse(books.engine.canNext());
		// Seeking to 100% stays at the last index, 2, and does not go past it.
		books.engine.seekToPercent(100);
		drawnPage();
		assertEquals(2, books.engine.getPageIndex());
		books.engine.seekToPage(0);
		drawnPage();
		assertEquals(0, books.engine.getPageIndex());
	}

	@Test
	public void pageWithoutSizeIsDrawnBlank() throws Exception {
		new File(PopplerDataPaths.getDataPath()).mkdirs();
		// A page whose MediaBox is all zeros has no size.
		String empty = books.write("nosize.pdf", ("%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
				+ "2 0 obj << /Type /Pages /Kids [3 0 R] /Count 1 >> endobj\n"
				+ "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 0 0] >> endobj\n"
				+ "trailer << /Root 1 0 R >>\n%%EOF\n").getBytes()).getPath();

		assertTrue(books.open(empty));
		Bitmap page = drawnPage();
		assertEquals(Color.WHITE, page.getPixel(page.getWidth() / 2, page.getHeight() / 2));
	}

	@Test
	public void popplerDataInstallsOnceThenIsNotAskedAgain() throws Exception {
		HttpServer server = DataFilesServer.start(DataFilesServer.POPPLER_DATA);
		try {
			assertTrue(books.engine.needsDataInstall(pdf));
			assertTrue(InstallDialog.openConfirming(books, pdf));
		} finally {
			server.stop(0);
		}
		assertTrue(new File(PopplerDataPaths.getDataPath(), "cMap").isDirectory());
		assertFalse(books.engine.needsDataInstall(pdf));
	}

	@Test
	public void emptyOrNonPdfFileFailsToOpen() throws Exception {
		new File(PopplerDataPaths.getDataPath()).mkdirs();

		assertFalse(books.open(books.write("empty.pdf", new byte[0]).getPath()));
		assertFalse(books.open(books.write("text.pdf", "not a PDF".getBytes()).getPath()));
	}

	@Test
	public void installWithoutDataServerFailsTheOpenAndAsksAgain() throws Exception {
		// No server is running, so the confirmed install fails, the open returns false and the
		// install is still needed.
		assertFalse(InstallDialog.openConfirming(books, pdf));
		assertTrue(books.engine.needsDataInstall(pdf));
	}
}
