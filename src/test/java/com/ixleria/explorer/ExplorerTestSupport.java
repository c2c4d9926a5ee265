package com.ixleria.explorer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;

import com.ixleria.tools.IdRes;
import com.ixleria.tools.ui.DialogItem;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

/** Drives ExActivity as a user would: starts it, waits for its workers, presses dialog buttons. */
final class ExplorerTestSupport {
	static ExActivity start(Intent intent) {
		// setup() takes the activity through create, start and resume; the first listing runs on a
		// worker, so this waits for it.
		ExActivity activity = Robolectric.buildActivity(ExActivity.class, intent).setup().get();
		awaitList(activity);
		return activity;
	}

	/** Runs the main looper until the condition holds (worker threads post to it). */
	static void await(Callable<Boolean> condition) {
		// Gives up after 10 seconds. Each round idles the main looper first, so messages posted by
		// worker threads are handled before the condition is read.
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out");
				}
				Thread.sleep(10);
			}
		} catch (AssertionError e) {
			// The timeout error passes through unchanged; an exception thrown by the condition
			// becomes an AssertionError.
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Waits until the navigator's worker has ended and its messages are handled. */
	static void awaitList(final ExActivity activity) {
		await(() -> activity.navigator.worker == null || !activity.navigator.worker.isAlive());
		// One more idle handles anything the worker posted just before it ended.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Presses a button of the latest ReaderMenuDialog, e.g. IdRes.btn_positive. */
	static void press(int buttonId) {
		dialog().findViewById(buttonId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the entry with this label from the grid menu that is showing. */
	static void pick(List<DialogItem> items, String label) {
		// The index in items is used as the grid position, so items must list the entries in grid
		// order.
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).text.equals(label)) {
				GridView grid = (GridView) dialog().findViewById(IdRes.grid);
				grid.performItemClick(null, i, 0);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no menu entry " + label + " in " + items.size());
	}

	/** Opens the folder menu (top right button) and picks an entry. */
	static void menu(ExActivity activity, int label) {
		activity.findViewById(ViewIds.ex_menu).performClick();
		pick(activity.bottomMenuItems, activity.getString(label));
	}

	/** Opens a row's menu (its "more" arrow) and picks an entry. */
	static void itemMenu(ExActivity activity, String name, int label) {
		// Calls the "more" listener directly with the row's position; both view arguments are
		// null.
		activity.listView.moreClickListener.onItemClick(null, null, row(activity, name), 0);
		pick(activity.menuItems, activity.getString(label));
	}

	/** Clicks the bottom bar button with this label. */
	static void bottom(ExActivity activity, int label) {
		android.view.ViewGroup bar = (android.view.ViewGroup) activity.findViewById(ViewIds.layout_bottom);
		for (int i = 0; i < bar.getChildCount(); i++) {
			// Every child of the bottom bar is assumed to be a Button.
			android.widget.Button b = (android.widget.Button) bar.getChildAt(i);
			if (b.getText().toString().equals(activity.getString(label))) {
				b.performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no bottom button " + activity.getString(label));
	}

	static void open(ExActivity activity, String name) {
		activity.listView.performItemClick(null, row(activity, name), 0);
		awaitList(activity);
	}

	static int row(ExActivity activity, String name) {
		for (int i = 0; i < activity.items.size(); i++) {
			if (activity.items.get(i).name.equals(name)) {
				return i;
			}
		}
		// Returns -1 when no row has that name.
		return -1;
	}

	static File write(File file, String text) throws IOException {
		// Creates missing parent folders, so names like "sub/notes2.txt" work.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return file;
	}
}
