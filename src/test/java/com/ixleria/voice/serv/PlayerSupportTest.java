/*
 * Drives voice reading through the system text-to-speech path under Robolectric. A fake engine
 * package is registered and the voice service is bound. The test then plays the engine's side by
 * answering the check activity and firing each TextToSpeech init. Events records the listener
 * calls in order, so each step is checked against an exact sequence. Static instances are reset
 * before each test.
 */
package com.ixleria.voice.serv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.ixleria.voice.speech.SpeechConfig;
import com.ixleria.voice.ui.CheckActivity;
import com.ixleria.voice.ui.TtsDialogHelper;
import com.ixleria.voice.ui.TtsSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PlayerSupportTest {

    /**
     * Records status, playing and completion events as strings and ignores availability changes.
     */
    static class Events implements PlayerListener {
        final ArrayList<String> seen = new ArrayList<String>();
        public void onStatusChanged(int engine) { seen.add("status " + engine); }
        public void onPlayingChanged(boolean playing) { seen.add("playing " + playing); }
        /**
         * The language argument is left out of the recorded string.
         */
        public void onPlayCompleted(boolean canceled, boolean success, String language) { seen.add("completed " + canceled + " " + success); }
        public void onAvailabilityChanged(boolean loading) { }
    }

    /** Plays the system TTS service's part: the last TextToSpeech made reports that it is up. */
    static void initLastTts() {
        // Acts on whichever TextToSpeech was created last, so calling it before the code under
        // test makes a new one would init the earlier instance again.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void freshSingletons() {
        // The static fields are nulled by reflection so each test builds a new player and speaker.
        ReflectionHelpers.setStaticField(PlayerSupport.class, "sInstance", null);
        ReflectionHelpers.setStaticField(PlayerSupport.class, "speaker", null);
        ReflectionHelpers.setStaticField(TtsSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(TtsDialogHelper.class, "instance", null);
    }

    @Test
    public void readsAloudWithTheSystemEngine() {
        Application app = RuntimeEnvironment.getApplication();
        // Lets the shadow engine report US English as available.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        new SpeechConfig(app).setLocale(Locale.US);
        ResolveInfo engine = new ResolveInfo();
        engine.activityInfo = new ActivityInfo();
        engine.activityInfo.packageName = "com.example.tts";
        engine.activityInfo.name = "com.example.tts.Check";
        engine.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        engine.activityInfo.applicationInfo.packageName = "com.example.tts";
        android.content.pm.PackageInfo installed = new android.content.pm.PackageInfo();
        installed.packageName = "com.example.tts";
        installed.applicationInfo = engine.activityInfo.applicationInfo;
        // The engine package must be both installed and resolvable for ACTION_CHECK_TTS_DATA for
        // the check in CheckActivity to find it.
        shadowOf(app.getPackageManager()).installPackage(installed);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), engine);
        VoiceService service = Robolectric.setupService(VoiceService.class);
        // Binding to VoiceService hands back this service's own binder, so connect reaches the
        // real service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, VoiceService.class), service.onBind(null));

        PlayerSupport player = PlayerSupport.getInstance();
        Events events = new Events();
        player.addListener(events);
        player.connect(app, null, 3);
        shadowOf(Looper.getMainLooper()).idle();

        // Speaker asks CheckActivity which system engines are installed and what they speak.
        CheckActivity check = Robolectric.buildActivity(CheckActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // CheckActivity forwards the check request to the engine's own package. The test answers
        // for the engine with one available voice.
        Intent asked = shadowOf(check).getNextStartedActivityForResult().intent;
        assertEquals("com.example.tts", asked.getPackage());
        shadowOf(check).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("availableVoices", new ArrayList<String>(Arrays.asList("eng-USA"))));
        initLastTts(); // the checker's query engine: the choice falls on com.example.tts
        initLastTts(); // the reading engine
        // There is only one status event so far, and nothing plays until speak.
        assertEquals(Arrays.asList("status 1"), events.seen);

        assertTrue(player.speak("Hello world.\n", "en"));
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The trailing newline is trimmed before the text reaches the engine.
        assertEquals("Hello world.", shadowOf(tts).getLastSpokenText());
        shadowOf(Looper.getMainLooper()).idle(); // the engine reports the utterance done
        // Playing starts, then the utterance completes neither cancelled nor failed.
        assertEquals(Arrays.asList("status 1", "playing true", "completed false true"), events.seen);

        // pause reloads the engine and speaks the text again once it is up
        player.pause();
        // Pause shuts the engine down at once. The new instance has to be initialised before it
        // repeats the text.
        assertTrue(shadowOf(tts).isShutdown());
        initLastTts();
        // Advancing the clock 500 ms runs the pending repeat of the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TextToSpeech reloaded = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals("Hello world.", shadowOf(reloaded).getLastSpokenText());

        player.stopPlayback(true);
        assertFalse(player.isPlaying());
        assertTrue(shadowOf(reloaded).isStopped());
        // Sixty seconds of looper time are enough for the scheduled free to shut the engine down
        // and clear the static speaker.
        player.scheduleFree();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(shadowOf(reloaded).isShutdown());
        assertEquals(null, PlayerSupport.speaker);
    }
}
