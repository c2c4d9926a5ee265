package com.ixleria.format;

import com.ixleria.tools.IdRes;

import org.robolectric.shadows.ShadowDialog;

/** Opens a book whose engine first asks to install its data, confirming that dialog as the user does. */
public class InstallDialog {
	public static boolean openConfirming(Books books, String path) throws Exception {
		books.opened = null;
		books.engine.openBook(path);
		// One idle shows the install dialog that openBook raises.
		books.idle();
		ShadowDialog.getLatestDialog().findViewById(IdRes.btn_positive).performClick();
		// the download and the unzip run on their own threads
		for (int i = 0; i < 3000 && books.opened == null; i++) {
			// Up to 3000 rounds of 10 ms, about 30 s, for the install.
			Thread.sleep(10);
			books.idle();
		}
		// awaitOpen adds its own wait and moves a book that opened to page 0.
		return books.awaitOpen(path);
	}
}
