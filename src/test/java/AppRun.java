import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;

import com.belvavo.book.MainActivity;
import com.belvavo.book.StartActivity;
import com.ixleria.voice.serv.VoiceService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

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
		// Android binds PlayerSupport's connection to the VoiceService the manifest declares.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VoiceService.class),
				Robolectric.setupService(VoiceService.class).onBind(null));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		StartActivity splash = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		save(splash, "StartActivity");
		System.out.println("reached StartActivity (splash)");

		// Every activity the app starts is started in turn, until MainActivity shows.
		TextToSpeech initialized = null;
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The system's TTS service answers a new TextToSpeech with onInit.
			TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
			if (tts != null && tts != initialized) {
				initialized = tts;
				shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
			}
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next == null || next.getComponent() == null) {
				continue;
			}
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			Activity shown = Robolectric.buildActivity(type, next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			String name = type.getSimpleName();
			save(shown, name);
			System.out.println("reached " + name);
			if (shown instanceof MainActivity) {
				Dialog tip = ShadowDialog.getLatestDialog();
				if (tip != null && tip.isShowing()) {
					save(tip.getWindow().getDecorView(), name + "_help");
					System.out.println("reached the bookshelf's help tip");
				}
				System.out.println("bookshelf rows: " + ((ListView) shown.findViewById(android.R.id.list)).getAdapter().getCount());
				return;
			}
		}
		System.out.println("MainActivity was not reached");
	}

	private static void save(Activity activity, String name) throws Exception {
		save(activity.getWindow().getDecorView(), name);
	}

	private static void save(View root, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
