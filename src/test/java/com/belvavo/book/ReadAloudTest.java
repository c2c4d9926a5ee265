/*
 * Tests reading aloud from start to end under Robolectric; its TextToSpeech shadow records what is
 * spoken. Static helpers reset the app and voice singletons, register a system TTS engine and bind
 * VoiceService. They then play the engine's side of start-up: the voice check result, followed by
 * onInit. Other test classes reuse these helpers to start from a clean state. The tests drive
 * playback with the voice bar, the headset button receiver, a ringing call, an accelerometer shake
 * and the auto-stop timer. A last test checks that a release removes the app's observers and call
 * listeners.
 */
package com.belvavo.book;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import com.ixleria.format.FormatEngine;
import com.ixleria.voice.ViewIds;
import com.ixleria.voice.serv.PlayerSupport;
import com.ixleria.voice.ui.TtsSettings;
import java.util.List;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;
import com.ixleria.voice.serv.VoiceService;
import com.ixleria.voice.ui.CheckActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class ReadAloudTest {
	@After
	public void releaseApp() {
		new ReaderScreenTest().releaseApp();
	}

	/** Installs a system TTS engine and binds VoiceService, as Android would. */
	static void systemEngine() {
		Application app = RuntimeEnvironment.getApplication();
		// Locale.US is made available on the shadow engine to match the single eng-USA voice that
		// engineUp reports.
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		// The engine is installed as a package, and its check activity resolves
		// ACTION_CHECK_TTS_DATA, so a voice check finds one engine.
		ResolveInfo engine = new ResolveInfo();
		engine.activityInfo = new ActivityInfo();
		engine.activityInfo.packageName = "com.example.tts";
		engine.activityInfo.name = "com.example.tts.Check";
		engine.activityInfo.applicationInfo = new ApplicationInfo();
		engine.activityInfo.applicationInfo.packageName = "com.example.tts";
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.tts";
		installed.applicationInfo = engine.activityInfo.applicationInfo;
		shadowOf(app.getPackageManager()).installPackage(installed);
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), engine);
		// Binding VoiceService by component name returns the binder of a service set up here, as
		// the manifest's service would be.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VoiceService.class),
				Robolectric.setupService(VoiceService.class).onBind(null));
	}

	/** Plays the engine's part once PlayerSupport connected: CheckActivity's query, then onInit. */
	static void engineUp() {
		Application app = RuntimeEnvironment.getApplication();
		// Runs the looper first so the activity's request to start CheckActivity is on the started
		// list.
		idle();
		CheckActivity check = Robolectric.buildActivity(CheckActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
		// CheckActivity asks the engine for its voices with a start for result; answering
		// RESULT_OK with one available voice completes the check.
		Intent asked = shadowOf(check).getNextStartedActivityForResult().intent;
		shadowOf(check).receiveResult(asked, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("availableVoices", new ArrayList<String>(Arrays.asList("eng-USA"))));
		// Each initTts reaches the TextToSpeech instance that was created last when it runs, with
		// 600 ms of looper time after each.
		initTts();
		initTts();
	}

	static void initTts() {
		// The shadow keeps the init listener passed to the TextToSpeech constructor; calling it
		// with SUCCESS reports that the engine is ready.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		idle();
	}

	static void idle() {
		// In these tests, 600 ms of looper time is enough for every posted completion to run, so a
		// whole 60-sentence book is spoken within one call.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	static String spoken() {
		// Only the last utterance of the newest instance; getSpokenTextList gives the full list.
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	/** Applications left behind stay referenced: their finalizer would release them in a later test. */
	static final List<ReaderApplication> left = new ArrayList<>();

	/** Fresh singletons of the app and the voice, and a system engine. */
	static void fresh() {
		// A null is added when no instance exists yet, which the list accepts.
		left.add(ReaderApplication.getInstance());
		// Each singleton field is cleared by reflection, so the next activity builds new instances
		// instead of reusing the previous test's.
		ReflectionHelpers.setStaticField(ReaderApplication.class, "instance", null);
		ReflectionHelpers.setStaticField(PlayerSupport.class, "sInstance", null);
		ReflectionHelpers.setStaticField(PlayerSupport.class, "speaker", null);
		ReflectionHelpers.setStaticField(TtsSettings.class, "instance", null);
		Application app = RuntimeEnvironment.getApplication();
		// ACCESSIBILITY_ENABLED, whose observer the application registers, starts at 0 in every
		// test.
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0);
		systemEngine();
	}

	/** BookActivity open on a book of numbered sentences, its engine up. */
	static BookActivity openBook(int sentences) throws Exception {
		fresh();
		StringBuilder text = new StringBuilder();
		// With 60 sentences the text ends in "Sentence 60 is read. "; it is spoken without the
		// trailing space.
		for (int i = 1; i <= sentences; i++) {
			text.append("Sentence ").append(i).append(" is read. ");
		}
		File book = new File(RuntimeEnvironment.getApplication().getFilesDir(), "story.txt");
		Files.write(book.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		BookActivity activity = Robolectric.buildActivity(BookActivity.class,
				new Intent(Intent.ACTION_VIEW, Uri.fromFile(book))).setup().get();
		// The book is open before the engine's start-up is played, so the check the activity
		// caused is already queued.
		engineUp();
		return activity;
	}

	@Test
	public void voiceBarReadsTheBookAloud() throws Exception {
		BookActivity activity = openBook(60);
		ReaderApplication app = ReaderApplication.getInstance();
		FormatEngine book = app.getFormatEngine();
		ShadowNotificationManager notices = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));

		activity.findViewById(ViewIds.lvoice_play).performClick();
		assertEquals("Sentence 1 is read.", spoken());
		assertTrue(app.isPlaying());
		// While speaking there is one notification; after the last sentence ends, playback stops
		// and none is left.
		assertEquals(1, notices.size());
		idle(); // each sentence done starts the next, over the page turns, to the end of the book
		List<String> all = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
		assertEquals("Sentence 60 is read.", all.get(all.size() - 1));
		// Reading up to sentence 60 moved the page index past 0.
		assertTrue(book.getPageIndex() > 0);
		assertFalse(app.isPlaying());
		assertEquals(0, notices.size());

		// next and previous move by sentence
		book.seekToPage(0);
		// next and prev move the voice's sentence position before play, so play starts at the
		// sentence they chose.
		activity.findViewById(ViewIds.lvoice_next).performClick();
		activity.findViewById(ViewIds.lvoice_next).performClick();
		activity.findViewById(ViewIds.lvoice_play).performClick();
		assertEquals("Sentence 2 is read.", spoken());
		activity.findViewById(ViewIds.lvoice_play).performClick(); // pause
		assertFalse(app.isPlaying());
		activity.findViewById(ViewIds.lvoice_prev).performClick();
		activity.findViewById(ViewIds.lvoice_play).performClick();
		assertEquals("Sentence 1 is read.", spoken());
		activity.findViewById(ViewIds.lvoice_play).performClick();

		// page by page: the unit speaks the whole page
		app.getSettings().setUnit(2);
		activity.findViewById(ViewIds.lvoice_forward).performClick();
		idle();
		assertTrue(book.getPageIndex() > 0);
		activity.findViewById(ViewIds.lvoice_backward).performClick();
		idle();
		assertEquals(0, book.getPageIndex());
		activity.findViewById(ViewIds.lvoice_play).performClick();
		// The spoken text is the assertion's message, so a failure shows what was said.
		assertTrue(spoken(), spoken().startsWith("Sentence 1 is read. Sentence 2 is read."));
		activity.findViewById(ViewIds.lvoice_play).performClick(); // pause

		activity.findViewById(ViewIds.lvoice_setting).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().dismiss();
		activity.findViewById(ViewIds.lvoice_xbtn).performClick(); // close: the bar hides at its next update
		activity.findViewById(ViewIds.lvoice_play).performClick();
		// The close took effect at the play that followed it: the bar's play button is hidden and
		// the show-bar button is visible instead.
		assertFalse(activity.findViewById(ViewIds.lvoice_play).isShown());
		assertTrue(activity.findViewById(ViewIds.play_show_bar).isShown());
	}

	@Test
	public void keysCallsTimerAndShakeControlPlayback() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before the reader starts, so the shake detector has a sensor
		// to listen to.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		// Auto-stop and shake type are stored in BookInfo before openBook, so the new application
		// reads them on start.
		new BookInfo(context).setAutoStop(1);
		new BookInfo(context).setShakeType(2);
		BookActivity activity = openBook(60);
		ReaderApplication app = ReaderApplication.getInstance();
		FormatEngine book = app.getFormatEngine();
		headset(1); // toggles: reads from the first sentence to the end of the book
		List<String> all = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
		assertEquals("Sentence 60 is read.", all.get(all.size() - 1));
		int page = book.getPageIndex();
		headset(3); // previous page
		assertTrue(book.getPageIndex() < page);
		headset(2); // next page
		assertEquals(page, book.getPageIndex());

		book.seekToPage(0);
		activity.findViewById(ViewIds.lvoice_play).performClick();
		// Without a progress listener no utterance completes, so playback stays on while the call
		// state changes.
		holdSpeech();
		assertTrue(app.isPlaying());
		// A ringing call stops playback without any further looper time.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(app.isPlaying());

		// a shake toggles: two readings 150 ms apart (the detector reads the wall clock), far enough apart
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0, 0, 0}).build());
		Thread.sleep(150);
		// The second reading is 100 off the first on the x axis and comes 150 ms later on the wall
		// clock, which the detector counts as one shake; playback starts again.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {100, 0, 0}).build());
		holdSpeech();
		assertTrue(app.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10)); // auto-stop after 10 minutes
		assertFalse(app.isPlaying());
	}

	@Test
	public void releaseLeavesCallsAndSettingsToTheNextApplication() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		fresh();
		// createInstance runs twice on the same context; the first instance is released before the
		// second is created.
		ReaderApplication old = ReaderApplication.createInstance(context);
		old.release();
		ReaderApplication app = ReaderApplication.createInstance(context);
		// Finalizing the released instance after the new one exists must leave the singleton
		// pointing at the new one.
		old.finalize(); // the collector's turn for the released one
		assertSame(app, ReaderApplication.getInstance());
		app.release();
		// After the last release, no content observer for ACCESSIBILITY_ENABLED remains.
		assertTrue(shadowOf(context.getContentResolver()).getContentObservers(
				Settings.Secure.getUriFor(Settings.Secure.ACCESSIBILITY_ENABLED)).isEmpty());
		// phoneStateRegistrations is a private map in the TelephonyManager shadow, read by
		// reflection; it is empty once the call listener is removed.
		Map<?, ?> calls = ReflectionHelpers.getField(shadowOf((TelephonyManager) context.getSystemService(
				Context.TELEPHONY_SERVICE)), "phoneStateRegistrations");
		assertTrue(calls.isEmpty());
	}

	/** The engine goes on speaking its sentence: no completion comes. */
	static void holdSpeech() {
		ShadowTextToSpeech.getLastTextToSpeechInstance().setOnUtteranceProgressListener(null);
	}

	/** The headset's button pressed COUNT times in a row, through the MEDIA_BUTTON receiver. */
	static void headset(int count) {
		Application context = RuntimeEnvironment.getApplication();
		// Each press sends ACTION_DOWN and then ACTION_UP of KEYCODE_HEADSETHOOK to a new
		// receiver. Per the callers, 1 press toggles playback, 2 turn to the next page and 3 to
		// the previous page.
		for (int i = 0; i < count; i++) {
			for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
				new ReaderApplication$MediaKeyReceiver().onReceive(context, new Intent(Intent.ACTION_MEDIA_BUTTON)
						.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, KeyEvent.KEYCODE_HEADSETHOOK)));
			}
		}
		// 500 ms of looper time after the last press, before the caller reads the result.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}
}
