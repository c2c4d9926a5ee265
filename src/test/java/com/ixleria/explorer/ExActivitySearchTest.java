/*
 * Searches a local folder through ExActivity's search dialog, once with match case and subfolders
 * and once with neither. It then runs FileSearcher directly by extension with one folder excluded.
 * The search helper waits for the searcher's thread and its dialog to clear, so the counts are
 * read only after the search has finished.
 */
package com.ixleria.explorer;

import static com.ixleria.explorer.ExplorerTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.ixleria.tools.IdRes;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExActivitySearchTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Casts the navigator to DiskLocalSource, so it is only valid while a local folder is shown.
	 * The search counts as done once the thread has ended (or never started) and the dialog is
	 * null.
	 */
	private static void search(ExActivity activity, String text, boolean matchCase, boolean subfolders) {
		menu(activity, StringResourceIds.lex_search);
		activity.searchEdit.setText(text);
		activity.checkCase.setChecked(matchCase);
		activity.checkSubdir.setChecked(subfolders);
		press(IdRes.btn_positive);
		final FileSearcher searcher = ((DiskLocalSource) activity.navigator).searcher;
		await(() -> searcher.searchThread == null || !searcher.searchThread.isAlive());
		await(() -> searcher.dialog == null);
	}

	/** Job 4: search by name with match case and subfolders, and FileSearcher's scan by extension. */
	@Test
	public void searchesByName() throws Exception {
		File root = tmp.getRoot();
		write(new File(root, "Notes.txt"), "1");
		write(new File(root, "sub/notes2.txt"), "2");
		write(new File(root, "sub/other.epub"), "3");
		write(new File(root, "skip/notes3.txt"), "4");
		ExActivity activity = start(new Intent().putExtra("home", root.getPath()));

		// With match case, Notes.txt is left out, and with subfolders, notes2.txt and notes3.txt
		// are found, which makes 2 items with notes2.txt first.
		search(activity, "notes", true, true);
		assertTrue(activity.searching);
		assertEquals(2, activity.items.size());
		assertEquals("notes2.txt", activity.items.get(0).name);
		activity.handleBack();
		awaitList(activity);
		assertFalse(activity.searching);

		// Without match case but also without subfolders, only the root's Notes.txt matches.
		search(activity, "notes", false, false);
		assertEquals(1, activity.items.size());
		assertEquals(new File(root, "Notes.txt").getPath(), activity.items.get(0).getPath());

		FileSearcher scan = new FileSearcher(activity);
		scan.setExcludedPaths(new String[] { new File(root, "skip").getPath() });
		// The upper-case "TXT" still matches the lower-case files. Of the three txt files, the one
		// in "skip" is excluded, which leaves 2.
		scan.startSearch(new String[] { root.getPath() }, new String[] { "TXT" }, true, true, true, "books");
		await(() -> !scan.searchThread.isAlive());
		assertEquals(2, scan.getResults().size());
	}
}
