/*
 * Tests the downloader against a local HTTP server that serves a 10240-byte body at /book.txt.
 * Results come through a callback as "code:tag" strings. waitUntil pumps the main looper while the
 * test waits for each asynchronous result, and the server is stopped after each test.
 */
package com.ixleria.tools.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final byte[] body = new byte[10240];
	/**
	 * Each test instance starts its own server. The map holds the body array by reference, so
	 * filling the array later changes what is served.
	 */
	private final HttpServer server = serve(Collections.singletonMap("/book.txt", body));

	/** The test's own HTTP server on 127.0.0.1: each path gives its bytes, any other path 404. */
	static HttpServer serve(Map<String, byte[]> files) {
		try {
			// Port 0 lets the system pick a free port, read back through getAddress.
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", exchange -> {
				byte[] body = files.get(exchange.getRequestURI().getPath());
				// A response length of -1 means no body in the HttpServer API, so a 404 sends
				// headers only.
				exchange.sendResponseHeaders(body != null ? 200 : 404, body != null ? body.length : -1);
				try (OutputStream out = exchange.getResponseBody()) {
					if (body != null) out.write(body);
				}
			});
			server.start();
			return server;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void fetchesWithProgressAndFailsOn404() throws Exception {
		// Filled before the request so the saved file can be compared byte for byte.
		Arrays.fill(body, (byte) 'x');
		Activity activity = Robolectric.setupActivity(Activity.class);
		List<Object> results = new ArrayList<>();
		FileDownloader downloader = new FileDownloader((result, tag) -> results.add(result + ":" + tag));
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		File saved = new File(tmp.getRoot(), "book.txt");

		downloader.start2(activity, base + "/book.txt", saved.getPath(), FileDownloader.MODE_FULL_SCREEN, true, 5000, true, "a");
		waitUntil(() -> results.size() == 1);
		assertEquals(100, downloader.progressBar.getProgress());
		// 10240 bytes show as 10K for both the received and the total size.
		assertEquals("10K / 10K", downloader.infoText.getText().toString());
		assertArrayEquals(body, Files.readAllBytes(saved.toPath()));

		File missing = new File(tmp.getRoot(), "missing.txt");
		downloader.start2(activity, base + "/missing.txt", missing.getPath(), FileDownloader.MODE_DIALOG, true, 5000, true, "b");
		waitUntil(() -> results.size() == 2);
		// The 404 reports 1 under its own tag and leaves no file at the target path.
		assertEquals(Arrays.asList("0:a", "1:b"), results);
		assertFalse(missing.exists());

		// a file that is there and may not be replaced fails at once, under this call's tag
		downloader.start2(activity, base + "/book.txt", saved.getPath(), FileDownloader.MODE_DIALOG, false, 5000, true, "c");
		// There is no wait here: the result is already in the list when start2 returns.
		assertEquals(Arrays.asList("0:a", "1:b", "1:c"), results);
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// At most 1000 rounds of a 10 ms sleep, about 10 s. On timeout it returns silently, so the
		// caller's next assertion reports the failure.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
