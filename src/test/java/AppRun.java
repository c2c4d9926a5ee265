/*
 * Launches the app through AppHost, saving a PNG of each activity it reaches under target/screens,
 * then reports on MainActivity: each dialog still showing is saved too, and the latest toast text
 * and the shelf adapter's row count are printed. If MainActivity is not reached, it prints so and
 * returns without failing.
 */
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import com.belvavo.book.AppHost;
import com.belvavo.book.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would: the launcher intent opens StartActivity, the main looper runs
 * until the splash opens MainActivity, and each screen reached is saved to target/screens/.
 * Run: mvn -q test -Dtest=AppRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun {
	@Test
	public void start() throws Exception {
		MainActivity main = AppHost.launch(AppRun::reached);
		if (main == null) {
			System.out.println("MainActivity was not reached");
			return;
		}
		int n = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				// n is raised before use, so files are numbered from dialog_1.
				save(dialog.getWindow().getDecorView(), "dialog_" + ++n);
				System.out.println("dialog showing: target/screens/dialog_" + n + ".png");
			}
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("last notice: " + ShadowToast.getTextOfLatestToast());
		}
		ListView shelf = (ListView) main.findViewById(android.R.id.list);
		System.out.println("bookshelf rows (with blank shelf rows): " + shelf.getAdapter().getCount());
	}

	/**
	 * Each screen is saved under its activity's simple class name, so a class reached twice
	 * overwrites its earlier file.
	 */
	private static void reached(Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		save(activity.getWindow().getDecorView(), name);
		System.out.println("reached " + name);
	}

	private static void save(View root, String name) throws Exception {
		// The view must already have a size, since createBitmap rejects a zero width or height.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		// try-with-resources closes the file even when compress throws.
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
