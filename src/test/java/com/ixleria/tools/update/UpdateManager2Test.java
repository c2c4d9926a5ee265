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
import android.widget.TextView;

import com.ixleria.tools.IdRes;
import com.ixleria.tools.Screens;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateManager2Test {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final List<Integer> statuses = new ArrayList<>();
	private String fallbackUrl = null;

	private UpdateManager2 manager() {
		UpdateManager2 manager = new UpdateManager2(activity, tmp.getRoot().getPath() + "/", 5000);
		manager.setCallback(new StatusListener() {
			public void onStatusChanged(int status, boolean adsOn, boolean dlgOn, boolean wallOn) {
				statuses.add(status);
			}

			public String getFallbackUrl() {
				return fallbackUrl;
			}
		});
		return manager;
	}

	@Test
	public void expiredWithoutNetwork() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		manager().checkUpdate();
		assertEquals(List.of(2), statuses);
	}

	@Test
	public void outdateAnswerShowsNewVersionAndDownloadsApk() throws Exception {
		byte[] apk = "apk bytes".getBytes(StandardCharsets.UTF_8);
		Map<String, byte[]> files = new HashMap<>();
		files.put("/new.apk", apk);
		HttpServer server = FileDownloaderTest.serve(files);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		files.put("/update.php", ("{\"status\":\"outdate\",\"version\":\"2.0\",\"desc\":\"Faster pages\","
				+ "\"package\":\"" + base + "/new.apk\"}").getBytes(StandardCharsets.UTF_8));
		fallbackUrl = base + "/update.php";
		try {
			UpdateManager2 manager = manager();
			manager.checkUpdate();
			FileDownloaderTest.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(IdRes.txt_msg) != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			String message = ((TextView) dialog.findViewById(IdRes.txt_msg)).getText().toString();
			assertTrue(message, message.startsWith("This version has expired") && message.contains("2.0\nWhat is new:\nFaster pages"));
			Screens.save(dialog.getWindow().getDecorView(), "tools_update_new_version");

			dialog.findViewById(IdRes.btn_positive).performClick();
			FileDownloaderTest.waitUntil(() -> !statuses.isEmpty());
			assertEquals(List.of(3), statuses);
			Intent install = shadowOf(activity).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		} finally {
			server.stop(0);
		}
	}
}
