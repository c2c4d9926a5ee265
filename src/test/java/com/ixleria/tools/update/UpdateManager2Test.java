/*
 * Tests the update manager two ways. Called directly with no network, its callback must report
 * status 2 once. Through the app's start screen, with a local update server offering version 2.0,
 * the dialog text, a screenshot and the APK bytes behind the install intent are checked. manager()
 * records every status into statuses.
 */
package com.ixleria.tools.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.belvavo.book.AppHost;
import com.belvavo.book.ReaderScreenTest;
import com.belvavo.book.StartActivity;
import com.ixleria.tools.IdRes;
import com.ixleria.tools.Screens;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.UpdateServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateManager2Test {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final List<Integer> statuses = new ArrayList<>();

	private UpdateManager2 manager() {
		UpdateManager2 manager = new UpdateManager2(activity, tmp.getRoot().getPath() + "/", 5000);
		manager.setCallback(new StatusListener() {
			public void onStatusChanged(int status, boolean adsOn, boolean dlgOn, boolean wallOn) {
				statuses.add(status);
			}

			public String getFallbackUrl() {
				return null;
			}
		});
		return manager;
	}

	@Test
	public void expiredWithoutNetwork() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing both the mobile and the Wi-Fi network info leaves the shadow with no
		// connection.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		manager().checkUpdate();
		// Exactly one status, 2, and it is there without idling the looper, so checkUpdate reports
		// it before returning.
		assertEquals(List.of(2), statuses);
	}

	@Test
	public void startShowsTheOutdatedNewVersionAndInstallsItsApk() throws Exception {
		File releases = tmp.newFolder("releases");
		byte[] apk = "apk bytes".getBytes(StandardCharsets.UTF_8);
		// The release folder holds an APK and a text file, both named after the package. As the
		// message check below shows, the text's first line is the version and the rest are the
		// notes.
		Files.write(new File(releases, activity.getPackageName() + ".apk").toPath(), apk);
		Files.write(new File(releases, activity.getPackageName() + ".txt").toPath(), "2.0\nFaster pages".getBytes(StandardCharsets.UTF_8));
		HttpServer server = UpdateServer.start(releases);
		try {
			AppHost.bindVoiceService();
			// UpdateChecker keeps a static instance. It is cleared here and in finally so no state
			// carries between tests.
			ReflectionHelpers.setStaticField(com.belvavo.book.UpdateChecker.class, "instance", null);
			Robolectric.buildActivity(StartActivity.class).setup();
			// Moves the main looper clock on 1100 ms so delayed start-screen work runs.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			FileDownloaderTest.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(IdRes.txt_msg) != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			String message = ((TextView) dialog.findViewById(IdRes.txt_msg)).getText().toString();
			assertTrue(message, message.startsWith("This version has expired") && message.contains("2.0\nWhat is new:\nFaster pages"));
			Screens.save(dialog.getWindow().getDecorView(), "tools_update_new_version");

			// the splash's own start of MainActivity may come before the install
			dialog.findViewById(IdRes.btn_positive).performClick();
			Intent[] install = {null};
			// Started activities are taken one at a time, and only one with a data URI is kept, so
			// the splash's plain start of another activity is passed over.
			FileDownloaderTest.waitUntil(() -> {
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				install[0] = next != null && next.getData() != null ? next : install[0];
				return install[0] != null;
			});
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			// The install intent points to a local file that must hold the served APK bytes.
			assertArrayEquals(apk, Files.readAllBytes(new File(install[0].getData().getPath()).toPath()));
		} finally {
			server.stop(0);
			ReflectionHelpers.setStaticField(com.belvavo.book.UpdateChecker.class, "instance", null);
			// Reuses another test class's releaseApp to release app state after the start screen
			// ran.
			new ReaderScreenTest().releaseApp();
		}
	}
}
