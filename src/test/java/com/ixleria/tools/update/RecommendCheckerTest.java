/*
 * Checks that a recommendation answer in JSON becomes a RecommendInfo and that its image is
 * fetched into the given directory. One local server serves both URLs. A one-slot blocking queue
 * hands the listener's result to the test, which waits up to 20 seconds.
 */
package com.ixleria.tools.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecommendCheckerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void recommendationAnswerBecomesRecommendInfo() throws Exception {
		byte[] image = "png".getBytes(StandardCharsets.UTF_8);
		Map<String, byte[]> files = new HashMap<>();
		files.put("/img/icon.png", image);
		HttpServer server = FileDownloaderTest.serve(files);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		// Added after the server starts because the JSON needs the port in its URLs; the handler
		// reads the same map on every request.
		files.put("/recommend", ("{\"name\":\"Comic Shelf\",\"addr\":\"" + base + "/comic.apk\",\"desc\":\"Comics\","
				+ "\"package\":\"org.example.comics\",\"img\":\"" + base + "/img/icon.png\"}").getBytes(StandardCharsets.UTF_8));
		try {
			String dir = tmp.getRoot().getPath() + "/";
			RecommendChecker checker = new RecommendChecker(dir, base + "/recommend");
			BlockingQueue<RecommendInfo> results = new ArrayBlockingQueue<>(1);
			checker.setListener(results::add);
			checker.start();
			// poll returns null after 20 s, so a missing answer fails the next line with a
			// NullPointerException.
			RecommendInfo info = results.poll(20, TimeUnit.SECONDS);
			assertEquals("Comic Shelf", info.name);
			assertEquals(base + "/comic.apk", info.address);
			assertEquals("Comics", info.description);
			assertEquals("org.example.comics", info.packageName);
			// The image is saved under the last segment of its URL, in the directory passed in,
			// which ends in a slash.
			assertEquals(dir + "icon.png", info.imagePath);
			assertArrayEquals(image, Files.readAllBytes(new File(info.imagePath).toPath()));
		} finally {
			server.stop(0);
		}
	}
}
