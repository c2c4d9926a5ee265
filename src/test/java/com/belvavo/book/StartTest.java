/*
 * Tests the launch flow with native graphics. The first test launches through AppHost and records
 * the name of each activity created. It expects StartActivity first, then MainActivity with a help
 * tip showing and the demo book as the first shelf row. The second test leaves the splash with
 * back, advances time for five seconds and checks that MainActivity never starts. shows() searches
 * a view tree for a TextView with exactly the given text.
 */
package com.belvavo.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bofang.yuyin.xiaoshousag.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@After
	public void releaseApp() {
		// Runs ReaderScreenTest's teardown after each test.
		new ReaderScreenTest().releaseApp();
	}

	@Test
	public void splashOpensBookshelfWithHelpTipAndSeededRows() throws Exception {
		List<String> screens = new ArrayList<>();
		// The callback records each created activity's simple class name, in order.
		MainActivity main = AppHost.launch(a -> screens.add(a.getClass().getSimpleName()));
		assertNotNull("MainActivity reached", main);
		assertEquals("StartActivity", screens.get(0));

		boolean tip = false;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Every dialog shown during the test is checked, and only one still showing with the
			// help text anywhere in its window counts.
			tip |= dialog.isShowing() && shows(dialog.getWindow().getDecorView(), main.getString(R.string.app_help_main));
		}
		assertTrue("help tip showing", tip);

		// bookmarks.db is seeded with the help file, which the splash copied into the book folder
		ShelfListView shelf = (ShelfListView) main.findViewById(android.R.id.list);
		// Shelf rows are raw maps, read here by their "name" and "path" keys.
		Map row = (Map) shelf.books.get(0);
		assertEquals(main.getString(R.string.demo_name_1), row.get("name"));
		assertEquals(BookUtil.getDemoPath1(main), row.get("path"));
		// File.length() returns 0 for a missing file, so this checks both that the demo file was
		// copied and that it is not empty.
		assertTrue(new File(BookUtil.getDemoPath1(main)).length() > 0);
	}

	@Test
	public void splashLeftWithBackOpensNothingLater() throws Exception {
		// The voice service is bound first, because the splash waits on a voice check.
		AppHost.bindVoiceService();
		ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		splash.get().onBackPressed();
		// The splash is taken through pause, stop and destroy, so any delayed message it left must
		// not start the bookshelf.
		splash.pause().stop().destroy();
		// 5 s, past the splash's 1 s message and the voice check it waits for (started as Android would)
		for (int i = 0; i < 50; i++) {
			AppHost.run(100);
			// Checking after each 100 ms step, 50 steps for 5000 ms in total, catches a
			// MainActivity started at any point.
			assertFalse(AppHost.startNext() instanceof MainActivity);
		}
	}

	/**
	 * Depth-first search that returns on the first TextView, subclasses included, whose whole text
	 * equals the given string. An empty group or a view of any other kind gives false.
	 */
	static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
