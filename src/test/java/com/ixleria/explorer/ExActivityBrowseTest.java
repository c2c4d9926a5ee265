/*
 * Browses a temporary folder through ExActivity: into a subfolder and back up by the back row, by
 * the return button and by the Home menu entry. It also switches the grid between list and table
 * layout.
 */
package com.ixleria.explorer;

import static com.ixleria.explorer.ExplorerTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExActivityBrowseTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Job 2: into a folder, up through "..", back, home, and list / grid layout. */
	@Test
	public void browsesLocalFolders() throws Exception {
		File root = tmp.getRoot();
		write(new File(root, "a/inner.txt"), "x");
		write(new File(root, "b.txt"), "y");
		ExActivity activity = start(new Intent().putExtra("home", root.getPath()));
		// Row 0 is of type 0 and comes before the folder "a" and the file "b.txt", so real entries
		// start at row 1.
		assertEquals(0, activity.items.get(0).type);
		assertEquals("a", activity.items.get(1).name);
		assertEquals("b.txt", activity.items.get(2).name);

		open(activity, "a");
		assertEquals(new File(root, "a").getPath(), activity.navigator.getCurrentPath());
		// A row index above 0 means the file is listed after that leading row.
		assertTrue(row(activity, "inner.txt") > 0);
		open(activity, activity.getString(StringResourceIds.lex_back));
		assertEquals(root.getPath(), activity.navigator.getCurrentPath());

		open(activity, "a");
		// The return button goes up one level, which is the same result as the back row.
		activity.findViewById(ViewIds.btn_return).performClick();
		awaitList(activity);
		assertEquals(root.getPath(), activity.navigator.getCurrentPath());

		open(activity, "a");
		menu(activity, StringResourceIds.lex_home);
		awaitList(activity);
		assertEquals(root.getPath(), activity.navigator.getCurrentPath());

		// The default layout is a 3-column grid. The list entry sets 1 column and the table entry
		// sets 3 columns again.
		assertEquals(3, activity.listView.getNumColumns());
		menu(activity, StringResourceIds.lex_layout_list);
		assertEquals(1, activity.listView.getNumColumns());
		menu(activity, StringResourceIds.lex_layout_table);
		assertEquals(3, activity.listView.getNumColumns());
	}
}
