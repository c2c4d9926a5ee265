package com.ixleria.format;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixleria.tools.IdRes;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

/** Records FormatEngine's open result; helpers to run the main looper and to confirm the install dialog. */
public class OpenWatcher implements ReaderCallback {
	public Boolean opened;

	public void onOpened(boolean success) {
		opened = success;
	}

	public void onClosed() {
	}

	public void onDataInstalled(boolean success) {
	}

	public void onRepaint() {
	}

	/** Opens the book and runs the main looper until FormatEngine reports the result. */
	public boolean open(FormatEngine engine, String path, boolean confirmInstall) throws InterruptedException {
		opened = null;
		engine.openBook(path);
		shadowOf(Looper.getMainLooper()).idle();
		if (confirmInstall) {
			ShadowDialog.getLatestDialog().findViewById(IdRes.btn_positive).performClick();
		}
		waitFor(() -> opened != null);
		return opened;
	}

	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** A copy of a test book, so the converters' caches go next to it in the test's folder. */
	public static String book(File dir, String name) throws Exception {
		File file = new File(dir, name);
		try (InputStream in = OpenWatcher.class.getResourceAsStream("/books/" + name)) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return file.getPath();
	}
}
