/*
 * Starts ExActivity with explorer_ext set to "txt" and taps two files. The epub is refused with a
 * toast and the activity stays open. The txt finishes the activity with RESULT_OK, the file as its
 * data and the "read" flag set.
 */
package com.ixleria.explorer;

import static com.ixleria.explorer.ExplorerTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExActivityPickTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Job 1: with explorer_ext only the given extensions are picked; the result is the file. */
	@Test
	public void picksABookOfTheGivenExtensions() throws Exception {
		File book = write(new File(tmp.getRoot(), "book.txt"), "text");
		write(new File(tmp.getRoot(), "other.epub"), "epub");
		Intent intent = new Intent().putExtra("explorer_ext", "txt").putExtra("home", tmp.getRoot().getPath());
		ExActivity activity = start(intent);

		// Tapping a file of another extension shows lex_unknown_type and does not finish the
		// activity.
		activity.listView.performItemClick(null, row(activity, "other.epub"), 0);
		assertEquals(activity.getString(StringResourceIds.lex_unknown_type), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		activity.listView.performItemClick(null, row(activity, "book.txt"), 0);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(book.getPath(), result.getData().getPath());
		// The result also sets "read" to true, on top of the file's path.
		assertTrue(result.getBooleanExtra("read", false));
	}
}
