package com.ixleria.format.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ixleria.format.FormatEngine;
import com.ixleria.format.OpenWatcher;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.DataFilesServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocSupportTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The text of the first page once the reader's page size is set, as its view does after an open. */
	private static String pageText(FormatEngine engine) {
		engine.resizeLayout(480, 800);
		shadowOf(Looper.getMainLooper()).idle();
		return engine.getPageText();
	}

	@Test
	public void docAfterSupportDownloadAndDocxOpenAsText() throws Exception {
		File dir = tmp.getRoot();
		FormatEngine.setStoragePaths(dir + "/voice/", dir + "/sys/");
		FormatEngine engine = new FormatEngine(Robolectric.setupActivity(Activity.class));
		OpenWatcher watcher = new OpenWatcher();
		engine.registerCallback(watcher);
		String doc = OpenWatcher.book(dir, "sample.doc");
		String docx = OpenWatcher.book(dir, "sample.docx");

		HttpServer server = DataFilesServer.start(DataFilesServer.POPPLER_DATA);
		try {
			assertTrue(engine.needsDataInstall(doc));
			assertTrue(watcher.open(engine, doc, true));
		} finally {
			server.stop(0);
		}
		assertTrue(new File(DocSupportJar.getJarPath()).exists());
		assertEquals("First paragraph of the DOC.\r\nSecond paragraph: Word 97 text.\r\n", pageText(engine));

		assertFalse(engine.needsDataInstall(docx));
		assertTrue(watcher.open(engine, docx, false));
		assertEquals("First paragraph of the DOCX.\r\nSecond paragraph: Office Open XML text.\r\n", pageText(engine));
	}
}
