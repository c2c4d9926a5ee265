/*
 * Shows the library's dialogs under Robolectric with native graphics, reads their views by id,
 * saves screenshots and clicks through them. Every click listener appends its index to the shared
 * clicks list, so each test ends by checking the exact order of the reported indexes.
 */
package com.ixleria.tools.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.tools.IdRes;
import com.ixleria.tools.LayoutRes;
import com.ixleria.tools.Screens;
import com.ixleria.tools.StringRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogsTest {
	/**
	 * JUnit builds a new test instance for each test method, so every test gets a fresh host
	 * activity and an empty clicks list.
	 */
	private final Activity activity = Robolectric.setupActivity(Activity.class);
	private final List<Integer> clicks = new ArrayList<>();

	@Test
	public void menuDialogShowsItsPartsAndReportsClicks() throws Exception {
		ReaderMenuDialog menu = new ReaderMenuDialog(activity);
		menu.setTitle("Chapters");
		menu.setMessage("Pick one");
		// Three list entries; the listener records the position clicked, which the last assertion
		// expects first, as 2.
		menu.setListItems(new CharSequence[] {"One", "Two", "Three"}, 1, 0, (d, which) -> clicks.add(which));
		menu.setPositiveButton(StringRes.ltools_save, (d, which) -> clicks.add(which));
		menu.setNegativeButton(StringRes.ltools_cancel, null);
		menu.show();
		// Idling the main looper runs anything show() posted before the latest dialog is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Chapters", ((TextView) dialog.findViewById(IdRes.txt_title)).getText().toString());
		// No neutral button was set, so its view is hidden.
		assertEquals(View.GONE, dialog.findViewById(IdRes.btn_neutral).getVisibility());
		Screens.save(dialog.getWindow().getDecorView(), "tools_menu_list");
		ListView list = dialog.findViewById(IdRes.list);
		// Clicking the third row records 2 and, as checked next, closes the dialog.
		list.performItemClick(list.getChildAt(2), 2, 2);
		assertFalse(dialog.isShowing());

		// The same menu object is reused: the title is cleared, the list is replaced by a two-cell
		// grid, and the theme and a custom view are set before it is shown again.
		menu.setTitle((String) null);
		menu.setGridItems(Arrays.asList(new DialogItem("Copy", com.ixleria.tools.DrawableRes.ltools_none),
				new DialogItem("Share", -1)), true, (d, which) -> clicks.add(which));
		menu.setTheme(1);
		TextView custom = new TextView(activity);
		menu.setCustomView(custom);
		menu.show();
		shadowOf(Looper.getMainLooper()).idle();
		dialog = ShadowDialog.getLatestDialog();
		Screens.save(dialog.getWindow().getDecorView(), "tools_menu_grid");
		((Button) dialog.findViewById(IdRes.btn_positive)).performClick();
		menu.show(); // built again around the same custom view
		shadowOf(Looper.getMainLooper()).idle();
		// The custom view must now hang under the newest dialog's content layout.
		assertEquals(ShadowDialog.getLatestDialog().findViewById(IdRes.layout_content), custom.getParent());
		GridView grid = ShadowDialog.getLatestDialog().findViewById(IdRes.grid);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		// Expected order: list row 2, then -1 from the positive button's listener, then grid cell
		// 1.
		assertEquals(Arrays.asList(2, -1, 1), clicks);
	}

	@Test
	public void helpTipAndProgressDialogsShowAndClose() throws Exception {
		HelpTipDialog help = new HelpTipDialog(activity);
		help.setCallback(() -> clicks.add(0));
		// The tip's content is given as a layout resource id.
		help.show(LayoutRes.ltools_dlg_check);
		shadowOf(Looper.getMainLooper()).idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Screens.save(dialog.getWindow().getDecorView(), "tools_help_tip");
		// The tip closes through its own close button, and its callback records 0.
		dialog.findViewById(IdRes.help_close_btn).performClick();
		assertFalse(dialog.isShowing());

		// createDialog returns a dialog that is already showing. By the time it is cancelled and
		// the looper has idled, its callback has recorded 1.
		Dialog progress = ProgressDialogs.createDialog(activity, true, false, v -> clicks.add(1));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(progress.isShowing());
		Screens.save(progress.getWindow().getDecorView(), "tools_progress");
		progress.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(0, 1), clicks);
	}
}
