package com.ixleria.format.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;

import com.ixleria.format.FormatEngine;
import com.ixleria.format.OpenWatcher;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import server.DataFilesServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFEngineTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private FormatEngine engine;
	private final OpenWatcher watcher = new OpenWatcher();
	private String pdf;

	@Before
	public void setUp() throws Exception {
		File dir = tmp.getRoot();
		FormatEngine.setStoragePaths(dir + "/voice/", dir + "/sys/");
		engine = new FormatEngine(Robolectric.setupActivity(Activity.class));
		engine.registerCallback(watcher);
		pdf = OpenWatcher.book(dir, "sample.pdf");
	}

	private String drawnText() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof PageDrawThread) {
				thread.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		return engine.getPageText();
	}

	@Test
	public void pdfOfThreePagesOpensPagesAndSeeks() throws Exception {
		new File(PopplerDataPaths.getDataPath()).mkdirs();

		assertTrue(watcher.open(engine, pdf, false));
		assertEquals(3, engine.getPageCount());
		engine.redraw();
		assertEquals("PageoneofthesamplePDF.", drawnText());
		// an A4 page (595 x 841 pt) scaled so that its long side fills the 800 px page
		Bitmap page = engine.getPageBitmap();
		assertEquals(565, page.getWidth());
		assertEquals(800, page.getHeight());

		assertTrue(engine.nextPage(false));
		assertEquals("PagetwoofthesamplePDF.", drawnText());
		engine.seekToPercent(70);
		assertEquals("PagethreeofthesamplePDF.", drawnText());
		assertFalse(engine.canNext());
		engine.seekToPage(0);
		assertEquals("PageoneofthesamplePDF.", drawnText());
		assertEquals(0, engine.getPageIndex());
	}

	@Test
	public void popplerDataInstallsOnceThenIsNotAskedAgain() throws Exception {
		HttpServer server = DataFilesServer.start(DataFilesServer.POPPLER_DATA);
		try {
			assertTrue(engine.needsDataInstall(pdf));
			assertTrue(watcher.open(engine, pdf, true));
		} finally {
			server.stop(0);
		}
		assertTrue(new File(PopplerDataPaths.getDataPath(), "cMap").isDirectory());
		assertFalse(engine.needsDataInstall(pdf));
	}

	@Test
	public void emptyOrNonPdfFileFailsToOpen() throws Exception {
		new File(PopplerDataPaths.getDataPath()).mkdirs();
		File empty = tmp.newFile("empty.pdf");
		File text = tmp.newFile("text.pdf");
		Files.write(text.toPath(), "not a PDF".getBytes());

		assertFalse(watcher.open(engine, empty.getPath(), false));
		assertFalse(watcher.open(engine, text.getPath(), false));
	}

	@Test
	public void installWithoutDataServerFailsTheOpenAndAsksAgain() throws Exception {
		assertFalse(watcher.open(engine, pdf, true));
		assertTrue(engine.needsDataInstall(pdf));
	}
}
