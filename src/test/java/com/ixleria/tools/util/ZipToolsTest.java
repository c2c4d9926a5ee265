/*
 * Tests unzipping two ways: by the static call, which returns success as a boolean, and by the
 * asynchronous one, which reports a code to the callback. Codes 0 and 2 come back for a good and a
 * broken archive. unzipAndWait pumps the main looper until one new result arrives. The last step
 * checks that an unzip started after cancelUnzip still extracts.
 */
package com.ixleria.tools.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipToolsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final List<Integer> results = new ArrayList<>();

	private void unzipAndWait(ZipTools zip, Activity activity, File in, File out) throws Exception {
		int before = results.size();
		zip.startUnzip(activity, in.getPath(), out.getPath(), true);
		// At most 500 rounds of 10 ms, about 5 s. A timeout raises nothing, so a missing result
		// shows up in the final list check.
		for (int i = 0; i < 500 && results.size() == before; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void unzipsAndReportsDoneAndFailedAlsoAfterACancel() throws Exception {
		File zipFile = tmp.newFile("book.zip");
		// Two entries, one inside a subfolder, so extraction has to create directories.
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
			zos.putNextEntry(new ZipEntry("data/ch1.txt"));
			zos.write("Chapter one".getBytes(StandardCharsets.UTF_8));
			zos.putNextEntry(new ZipEntry("cover.txt"));
			zos.write("Cover".getBytes(StandardCharsets.UTF_8));
		}
		File out = new File(tmp.getRoot(), "out");
		// The output directory does not exist yet.
		assertTrue(ZipTools.unzipFile(zipFile, out.getPath()));
		assertEquals("Chapter one", new String(Files.readAllBytes(new File(out, "data/ch1.txt").toPath()), StandardCharsets.UTF_8));

		Activity activity = Robolectric.setupActivity(Activity.class);
		ZipTools zip = new ZipTools();
		zip.setCallback(results::add);
		File out2 = new File(tmp.getRoot(), "out2");
		unzipAndWait(zip, activity, zipFile, out2);
		assertTrue(new File(out2, "cover.txt").exists());

		File broken = tmp.newFile("broken.zip");
		Files.write(broken.toPath(), "not an archive".getBytes(StandardCharsets.UTF_8));
		unzipAndWait(zip, activity, broken, new File(tmp.getRoot(), "out3"));
		assertFalse(ZipTools.unzipFile(broken, new File(tmp.getRoot(), "out4").getPath()));

		// an unzip after a cancelled one extracts
		ZipTools.cancelUnzip();
		// cancelUnzip is called while nothing runs, and the next asynchronous unzip must still
		// report 0 and extract.
		File out5 = new File(tmp.getRoot(), "out5");
		unzipAndWait(zip, activity, zipFile, out5);
		// 0 for the good archive, 2 for the broken one, 0 for the unzip after the cancel.
		assertEquals(Arrays.asList(0, 2, 0), results);
		assertTrue(new File(out5, "data/ch1.txt").exists());
	}
}
