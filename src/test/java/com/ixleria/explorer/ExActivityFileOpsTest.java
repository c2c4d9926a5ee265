/*
 * Runs the file operations of ExActivity on a temporary folder and checks both the disk and the
 * list afterwards. Each step opens a dialog or menu through the support helpers, confirms it with
 * the positive button where needed, and waits for the list to reload. The steps are a new folder
 * with an empty and then a real name, rename, delete, copy and cut with paste from the bottom bar,
 * and pasting a folder into itself. A multi-select delete checks rows through a reused row view,
 * and the properties dialog is read last.
 */
package com.ixleria.explorer;

import static com.ixleria.explorer.ExplorerTestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.TextView;

import com.ixleria.tools.IdRes;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ExActivityFileOpsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Job 3: new folder (an empty name refused), rename, delete one and several, copy / cut / paste (not a folder into itself), properties. */
	@Test
	public void managesFiles() throws Exception {
		File root = tmp.getRoot();
		for (String name : new String[] { "x.txt", "y.txt", "z.txt", "d/keep.txt", "m1.txt", "m2.txt" }) {
			write(new File(root, name), name);
		}
		ExActivity activity = start(new Intent().putExtra("home", root.getPath()));

		// Confirming with an empty name creates nothing and shows the lex_add_null toast, so the
		// dialog is opened a second time to type a name.
		menu(activity, StringResourceIds.lex_add);
		press(IdRes.btn_positive);
		assertEquals(activity.getString(StringResourceIds.lex_add_null), ShadowToast.getTextOfLatestToast());
		menu(activity, StringResourceIds.lex_add);
		activity.addEdit.setText("new");
		press(IdRes.btn_positive);
		awaitList(activity);
		assertTrue(new File(root, "new").isDirectory());
		assertTrue(row(activity, "new") > 0);

		itemMenu(activity, "x.txt", StringResourceIds.lex_rename);
		activity.renameEdit.setText("x2.txt");
		press(IdRes.btn_positive);
		awaitList(activity);
		assertTrue(new File(root, "x2.txt").exists() && !new File(root, "x.txt").exists());

		itemMenu(activity, "x2.txt", StringResourceIds.ltools_delete);
		press(IdRes.btn_positive);
		awaitList(activity);
		assertFalse(new File(root, "x2.txt").exists());

		// Copy only marks the file; the paste button on the bottom bar then writes it into the
		// folder that is open. After a copy the source stays, and after a cut it is gone.
		itemMenu(activity, "y.txt", StringResourceIds.lex_copy);
		open(activity, "d");
		bottom(activity, StringResourceIds.lex_paste);
		awaitList(activity);
		assertTrue(new File(root, "d/y.txt").exists() && new File(root, "y.txt").exists());
		open(activity, activity.getString(StringResourceIds.lex_back));
		itemMenu(activity, "z.txt", StringResourceIds.lex_cut);
		open(activity, "d");
		bottom(activity, StringResourceIds.lex_paste);
		awaitList(activity);
		assertTrue(new File(root, "d/z.txt").exists() && !new File(root, "z.txt").exists());
		// 8 is View.GONE, so the bottom bar is hidden once the paste is done.
		assertEquals(8, ((android.view.View) activity.findViewById(ViewIds.layout_bottom)).getVisibility());

		// a folder pasted into itself is refused, not copied into itself again and again
		open(activity, activity.getString(StringResourceIds.lex_back));
		itemMenu(activity, "d", StringResourceIds.lex_copy);
		open(activity, "d");
		bottom(activity, StringResourceIds.lex_paste);
		awaitList(activity);
		// The failed paste is reported by toast, and no d/d folder is made.
		assertEquals(activity.getString(StringResourceIds.lex_paste_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(new File(root, "d/d").exists());

		// rows are checked in multi select; a row view reused for another item leaves the first one checked
		open(activity, activity.getString(StringResourceIds.lex_back));
		menu(activity, StringResourceIds.lex_multi_select);
		android.widget.ListAdapter adapter = activity.listView.getAdapter();
		// With a null convertView, the adapter makes a new row view for m1.txt.
		android.view.View view = adapter.getView(row(activity, "m1.txt"), null, activity.listView);
		((android.widget.CheckBox) view.findViewById(ViewIds.check_item)).setChecked(true);
		// The same view is passed back as convertView for m2.txt. m1.txt's selection must stay in
		// its item and not follow the view.
		view = adapter.getView(row(activity, "m2.txt"), view, activity.listView);
		((android.widget.CheckBox) view.findViewById(ViewIds.check_item)).setChecked(true);
		assertTrue(activity.items.get(row(activity, "m1.txt")).selected);
		bottom(activity, StringResourceIds.ltools_delete);
		press(IdRes.btn_positive);
		awaitList(activity);
		assertFalse(new File(root, "m1.txt").exists() || new File(root, "m2.txt").exists());
		// The delete removes only the two checked files; the folder d and its content remain.
		assertTrue(new File(root, "d/keep.txt").exists());

		activity.handleBack();
		itemMenu(activity, "d", StringResourceIds.lex_prop);
		// The properties dialog shows the name in search_title and the full path in search_desc.
		assertEquals("d", ((TextView) dialog().findViewById(ViewIds.search_title)).getText().toString());
		assertEquals(new File(root, "d").getPath(), ((TextView) dialog().findViewById(ViewIds.search_desc)).getText().toString());
	}
}
