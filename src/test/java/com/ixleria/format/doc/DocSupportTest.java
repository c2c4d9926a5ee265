/*
 * Starts a local HTTP server for data files, then opens a .doc through
 * InstallDialog.openConfirming, which confirms the support download. Once the support jar is
 * present, the test checks the page text, whose paragraphs end in \r\n. It then checks that
 * neither a DOC nor a DOCX path asks for an install again.
 */
package com.ixleria.format.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixleria.format.Books;
import com.ixleria.format.InstallDialog;
import com.sun.net.httpserver.HttpServer;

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
public class DocSupportTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void docOpensAsTextAfterTheSupportDownload() throws Exception {
		Books books = new Books(tmp.getRoot());
		String doc = books.write("sample.doc", getClass().getResourceAsStream("/books/sample.doc").readAllBytes()).getPath();

		// Stopping the server in finally frees it even when an assertion fails.
		HttpServer server = DataFilesServer.start(DataFilesServer.POPPLER_DATA);
		try {
			assertTrue(books.engine.needsDataInstall(doc));
			assertTrue(InstallDialog.openConfirming(books, doc));
		} finally {
			server.stop(0);
		}
		assertTrue(new File(DocSupportJar.getJarPath()).exists());
		assertEquals("First paragraph of the DOC.\r\nSecond paragraph: Word 97 text.\r\n", books.engine.getPageText());
		// one download serves DOC and DOCX
		assertFalse(books.engine.needsDataInstall(doc));
		// letter.docx is never written; only its path goes to needsDataInstall.
		assertFalse(books.engine.needsDataInstall(new File(books.dir, "letter.docx").getPath()));
	}
}
