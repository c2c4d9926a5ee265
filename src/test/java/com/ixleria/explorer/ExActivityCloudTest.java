/*
 * Runs ExActivity against two cloud disks, VDisk and Baidu PCS, whose root folders are named
 * through system properties. Each disk is built in a temporary folder before the activity starts.
 * Each test signs in, browses, searches, downloads into a separate download folder and signs out.
 * The helpers startLocal, search and download build on the shared ExplorerTestSupport calls, which
 * idle the main looper and wait for the navigator's worker. A further test covers the VDisk
 * sign-in through a Weibo token, and the Baidu test ends by checking Back and an error redirect on
 * the sign-in page.
 */
package com.ixleria.explorer;

import static com.ixleria.explorer.ExplorerTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixleria.explorer.vdisk.OAuthActivity;
import com.ixleria.tools.IdRes;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExActivityCloudTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Starts ExActivity on an empty "local" home folder. data_dir is the download folder with a
	 * trailing "/", which is where the downloaded files are later read from.
	 */
	private ExActivity startLocal(File downloads) throws Exception {
		return start(new Intent().putExtra("home", tmp.newFolder("local").getPath())
				.putExtra("data_dir", downloads.getPath() + "/"));
	}

	/**
	 * Decodes the whole file as UTF-8, the same encoding that write used for it.
	 */
	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/** Searches the current cloud folder for a name; the results replace the list. */
	private static void search(ExActivity activity, String text) {
		menu(activity, StringResourceIds.lex_search);
		activity.searchEdit.setText(text);
		press(IdRes.btn_positive);
		awaitList(activity);
	}

	/** Downloads a file through the row's download dialog. */
	private static void download(ExActivity activity, String name) {
		// Tapping the row shows the file dialog, and in this dialog the negative button is the
		// download choice.
		open(activity, name);
		press(IdRes.btn_negative);
		awaitList(activity);
	}

	/** Job 7, VDisk: log in on OAuthActivity, browse, search, download a file, log out. */
	@Test
	public void vdisk() throws Exception {
		File disk = tmp.newFolder("vdisk");
		write(new File(disk, "books/story.txt"), "once upon a time");
		write(new File(disk, "books/deep/tale.txt"), "tale");
		write(new File(disk, "readme.md"), "read me");
		// The property must be set before the activity starts, so that the VDisk source reads this
		// root.
		System.setProperty("vdisk.root", disk.getPath());
		File downloads = tmp.newFolder("dl");
		ExActivity activity = startLocal(downloads);

		menu(activity, StringResourceIds.lex_disk_vdisk);
		// The VDisk menu entry starts OAuthActivity for a result. Robolectric does not launch it,
		// so the test builds it from the captured intent.
		ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(OAuthActivity.class.getName(), login.intent.getComponent().getClassName());
		OAuthActivity auth = Robolectric.buildActivity(OAuthActivity.class, login.intent).setup().get();
		auth.findViewById(ViewIds.btnOAuth).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
		// Hands the OAuth result back to ExActivity, which then lists the disk's top level.
		shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
		awaitList(activity);
		assertTrue(row(activity, "books") >= 0 && row(activity, "readme.md") >= 0);

		open(activity, "books");
		// Remote paths are rooted at "/", not at the temporary folder's path.
		assertEquals("/books", activity.navigator.getCurrentPath());
		assertTrue(row(activity, "deep") > 0 && row(activity, "story.txt") > 0);

		search(activity, "tale");
		assertTrue(activity.searching);
		// Search results carry their full remote path, which here is two levels below the current
		// folder.
		assertEquals("/books/deep/tale.txt", activity.items.get(0).remotePath);
		activity.handleBack();
		awaitList(activity);

		download(activity, "story.txt");
		assertEquals("once upon a time", read(new File(downloads, "story.txt")));

		// A failed cloud search leaves no list: the screen says nothing was found.
		com.ixleria.tools.util.FileUtils.deleteFile(new File(disk, "books").getPath(), true);
		search(activity, "tale");
		assertEquals(activity.getString(StringResourceIds.lex_search_none),
				((android.widget.TextView) activity.findViewById(ViewIds.ex_none)).getText().toString());
		activity.handleBack();
		awaitList(activity);

		menu(activity, StringResourceIds.lex_logout);
		// Logging out clears the session and at once starts OAuthActivity again for a new sign-in.
		assertFalse(activity.navigator.isLoggedIn());
		assertEquals(OAuthActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	/** VDisk sign-in with the Weibo box: Weibo grants a token that is traded for a VDisk one. */
	@Test
	public void vdiskLoginWithWeibo() {
		// This OAuthActivity is built without the intent from ExActivity, so the result is read
		// only from the activity itself.
		OAuthActivity auth = Robolectric.buildActivity(OAuthActivity.class).setup().get();
		((android.widget.CheckBox) auth.findViewById(ViewIds.cb_use_weibo_token)).setChecked(true);
		auth.findViewById(ViewIds.btnOAuth).performClick();
		// Waits until the activity finishes, because the token exchange completes off the click's
		// own call.
		await(auth::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
		// After sign-in, both the token read back through AccessTokenKeeper.load and the object
		// returned by a_2.a must report true.
		assertTrue(com.ixleria.explorer.vdisk.AccessTokenKeeper.load(auth).a());
		assertTrue(com.a.a.a_2.a(auth, null, null).h());
	}

	/**
	 * Depth-first search through the view tree that returns the first WebView found, or null. For
	 * a view that is not a ViewGroup, the loop's condition fails at once.
	 */
	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			WebView found = findWebView(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Job 7, Baidu: log in through LoginDialog, browse, search, download a file, log out. */
	@Test
	public void baidu() throws Exception {
		File disk = tmp.newFolder("pcs");
		write(new File(disk, "apps/pcstest_oauth/novel.txt"), "a long novel");
		write(new File(disk, "apps/pcstest_oauth/docs/guide.txt"), "guide");
		write(new File(disk, "apps/pcstest_oauth/docs/more/notes.txt"), "notes");
		// Points the Baidu source at this folder. The listed root is apps/pcstest_oauth, which is
		// why the paths below start there.
		System.setProperty("baidu.pcs.root", disk.getPath());
		File downloads = tmp.newFolder("dl");
		ExActivity activity = startLocal(downloads);

		menu(activity, StringResourceIds.lex_disk_baidu);
		assertTrue(dialog() instanceof com.baidu.oauth.LoginDialog);
		WebView web = findWebView(dialog().getWindow().getDecorView());
		// The sign-in page asks for a token directly in the response, so the redirect carries the
		// token in its fragment.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("authorize?response_type=token"));
		// The sign-in page ends on its redirect with the granted token.
		shadowOf(web).getWebViewClient().onPageFinished(web,
				"http://openapi.baidu.com/oauth/2.0/login_success#expires_in=2592000&access_token=granted");
		// The list is checked only once novel.txt shows, because handling the redirect leads to a
		// fresh listing.
		await(() -> activity.items != null && row(activity, "novel.txt") >= 0);
		assertEquals("granted", activity.settings.getBaiduAuth());
		awaitList(activity);

		// two levels down; the back row and then the Back button each go up one level
		open(activity, "docs");
		open(activity, "more");
		assertEquals("/apps/pcstest_oauth/docs/more", activity.navigator.getCurrentPath());
		open(activity, activity.getString(StringResourceIds.lex_back));
		assertEquals("/apps/pcstest_oauth/docs", activity.navigator.getCurrentPath());
		assertTrue(row(activity, "guide.txt") > 0);
		activity.findViewById(ViewIds.btn_return).performClick();
		awaitList(activity);
		assertEquals("/apps/pcstest_oauth", activity.navigator.getCurrentPath());

		// The upper-case "GUIDE" still finds guide.txt as the single result, so this search
		// ignores case. The result lies one level deeper, in docs.
		search(activity, "GUIDE");
		assertEquals(1, activity.items.size());
		assertEquals("/apps/pcstest_oauth/docs/guide.txt", activity.items.get(0).remotePath);
		activity.handleBack();
		awaitList(activity);

		download(activity, "novel.txt");
		assertEquals("a long novel", read(new File(downloads, "novel.txt")));

		menu(activity, StringResourceIds.lex_logout);
		// Logging out clears the static authToken and opens the login dialog again.
		await(() -> BaiduNavigator.authToken == null && dialog() instanceof com.baidu.oauth.LoginDialog);
		assertNull(activity.settings.getBaiduAuth());

		// On the sign-in page again: Back with an earlier page goes back in it and the dialog
		// stays; a redirect naming an error without "=" ends the sign-in as failed.
		android.app.Dialog login = dialog();
		WebView again = findWebView(login.getWindow().getDecorView());
		// With a page behind it, Back must step back in the WebView exactly once and keep the
		// dialog open.
		shadowOf(again).setCanGoBack(true);
		login.onBackPressed();
		assertEquals(1, shadowOf(again).getGoBackInvocations());
		assertTrue(login.isShowing());
		// The error redirect is taken over by the client (it returns true). Idling then runs the
		// dismissal and the failure toast it posted.
		assertTrue(shadowOf(again).getWebViewClient().shouldOverrideUrlLoading(again,
				"http://openapi.baidu.com/oauth/2.0/login_success#error"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(login.isShowing());
		assertEquals(activity.getString(StringResourceIds.lex_login_failed),
				org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
