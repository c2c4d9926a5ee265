package com.belvavo.book;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.ixleria.voice.serv.VoiceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;

/**
 * Plays the part of Android for the app under Robolectric: binds the VoiceService, answers a new
 * TextToSpeech with onInit, and starts each activity the app asks for.
 */
public final class AppHost {
	/**
	 * Called with each activity the launch brings up, StartActivity first; an exception stops the
	 * launch.
	 */
	public interface ScreenListener {
		void onShown(Activity activity) throws Exception;
	}

	/**
	 * The last engine answered, so each TextToSpeech gets onInit only once, across calls.
	 */
	private static TextToSpeech initialized = null;

	/**
	 * A fresh start: the app object of an earlier test in this JVM is released, the device's
	 * storage is mounted, and binding the VoiceService gives its binder.
	 */
	public static void bindVoiceService() {
		// Releasing first keeps an earlier test's app from acting during this one.
		if (ReaderApplication.getInstance() != null) {
			ReaderApplication.getInstance().release();
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		// A later bindService for VoiceService then connects to this binder.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VoiceService.class),
				Robolectric.setupService(VoiceService.class).onBind(null));
	}

	/** Runs the main looper for about the given time, letting worker threads go on meanwhile. */
	public static void run(long millis) throws InterruptedException {
		// Steps of 50 ms: asking for 120 ms gives three steps, 150 ms of looper time.
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
			if (tts != null && tts != initialized) {
				initialized = tts;
				shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
			}
			// The real-time pause lets worker threads post their results before the next step.
			Thread.sleep(5);
		}
	}

	/** Starts the activity of the next intent the app started, or returns null when there is none. */
	public static Activity startNext() throws Exception {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// An intent without a component is dropped, since it has already been taken off the queue.
		if (next == null || next.getComponent() == null) {
			return null;
		}
		Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity shown = Robolectric.buildActivity(type, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return shown;
	}

	/** Launches StartActivity and starts what the app asks for until MainActivity shows (or null). */
	public static MainActivity launch(ScreenListener listener) throws Exception {
		bindVoiceService();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity shown = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
		listener.onShown(shown);
		// The help files are copied by a worker thread, so the wait is bounded in real time.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			// Each pass gives 100 ms of looper time, then starts at most one activity.
			run(100);
			shown = startNext();
			if (shown != null) {
				listener.onShown(shown);
				if (shown instanceof MainActivity) {
					return (MainActivity) shown;
				}
			}
		}
		// Null after 60 s of wall time without reaching MainActivity.
		return null;
	}
}
