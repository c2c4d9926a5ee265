/*
 * Tests StartActivity's update check and the recommendation flow that follows it, under
 * Robolectric. The first test runs with no network and checks the outdated toast and the queued
 * exit. The second test serves a catalog folder over a local HTTP server, waits for the fetched
 * recommendation, then drives MainActivity until its dialog leads to an install intent.
 * UpdateChecker keeps a static instance, so both tests reach it and reset it through reflection.
 * After each test, ReaderScreenTest's releaseApp clears the application state.
 */
package com.belvavo.book;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.tools.IdRes;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.RecommendServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
	/**
	 * Runs after every test so that application state left by one test cannot leak into the next
	 * one.
	 */
	@After
	public void releaseApp() {
		new ReaderScreenTest().releaseApp();
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startShowsTheOutdatedNoticeAndLeaves() {
		ReadAloudTest.fresh();
		// Clears the static checker so that StartActivity makes a new one for this test instead of
		// reusing an earlier test's checker and handler.
		ReflectionHelpers.setStaticField(UpdateChecker.class, "instance", null);
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Sets both mobile and Wi-Fi network info to null, so the checker sees no connection at
		// all.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);

		Robolectric.buildActivity(StartActivity.class).setup();
		// Moves the main looper's clock 1100 ms ahead, so every message posted with a delay within
		// that window has run before the toast is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(app.getString(R.string.itools_net_update_outdate), ShadowToast.getTextOfLatestToast());
		// the test stops before the exit itself, which is due 5 s later
		Handler handler = ((UpdateChecker) ReflectionHelpers.getStaticField(UpdateChecker.class, "instance")).handler;
		// Message code 2 is the queued exit; it is removed so that it cannot fire in a later test.
		assertTrue(handler.hasMessages(2));
		handler.removeMessages(2);
		// Resets the static instance again so the next test starts without this checker.
		ReflectionHelpers.setStaticField(UpdateChecker.class, "instance", null);
	}

	@Test
	public void recommendationLeadsToItsInstall() throws Exception {
		// The catalog holds an apk, png and txt file that share one package-name base. The txt
		// file's first line is the name checked below and its second line is the description.
		File catalog = tmp.newFolder("catalog");
		byte[] apk = "apk bytes".getBytes(StandardCharsets.UTF_8);
		Files.write(new File(catalog, "org.example.comics.apk").toPath(), apk);
		Files.write(new File(catalog, "org.example.comics.png").toPath(), new byte[] {1});
		Files.write(new File(catalog, "org.example.comics.txt").toPath(), "Comic Shelf\nComics to read".getBytes(StandardCharsets.UTF_8));
		HttpServer server = RecommendServer.start(catalog);
		try {
			ReadAloudTest.fresh();
			BookInfo info = ReaderApplication.createInstance(RuntimeEnvironment.getApplication()).getSettings();
			// Points the settings' data directory into the TemporaryFolder, so the files the test
			// later reads sit there and are removed with it.
			info.setDataDir(tmp.getRoot().getPath() + "/");
			// behind the expiry check: the recommendation that an up-to-date version asks for
			new UpdateChecker(RuntimeEnvironment.getApplication(), info).startRecommend();
			// Polls for at most 500 × 20 ms = 10 s until the background fetch sets the recommended
			// package. If it is never set, the name assertion fails.
			for (int i = 0; i < 500 && info.getRecommendPkg() == null; i++) {
				Thread.sleep(20);
			}
			assertEquals("Comic Shelf", info.getRecommendName());

			// the bookshelf shows it when the reader it opened comes back
			File book = tmp.newFile("story.txt");
			Files.write(book.toPath(), "A line.".getBytes(StandardCharsets.UTF_8));
			ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
			MainActivity shelf = main.get();
			BookshelfController controller = ReflectionHelpers.getField(shelf, "bookshelf");
			controller.openBook(book.getPath(), true);
			// Walks the shelf through a full pause and return cycle, as if the opened reader had
			// closed, and the recommendation dialog is shown on that return.
			main.pause().stop().restart().start().resume();
			shadowOf(Looper.getMainLooper()).idle();
			TextView name = ShadowDialog.getLatestDialog().findViewById(R.id.txt_name);
			assertEquals("Comic Shelf", name.getText().toString());
			ShadowDialog.getLatestDialog().findViewById(IdRes.btn_positive).performClick();
			Intent install = null;
			// Polls for up to 10 s. Each pass idles the main looper so that the posted download
			// result can run and start the install activity.
			for (int i = 0; i < 500 && install == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
				install = shadowOf(shelf).getNextStartedActivity();
			}
			assertEquals("application/vnd.android.package-archive", install.getType());
			// The installed file's bytes must equal the served apk, which shows that it came
			// through the server.
			assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		} finally {
			// Runs in finally with zero delay, so the server's port is freed even when an
			// assertion fails.
			server.stop(0);
		}
	}
}
