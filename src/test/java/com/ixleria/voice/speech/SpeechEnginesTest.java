/*
 * Runs the non-system speech engines with real native libraries copied from target/native into the
 * app's lib folder, after creating speech data under a books directory. Engine numbers 3, 2 and 4
 * are set in the config, and the speaker's private engine field must be of the matching class.
 * Each speak must first report loading finished, then a result carrying the request's id. Later
 * tests check that engine 4 chains sentences from the callback, and that a library that will not
 * load, or an empty text, does not stop engines 3 and 2.
 */
package com.ixleria.voice.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.AudioTrack;
import android.os.Environment;
import android.os.Looper;

import com.ixleria.voice.ui.InstallTools;
import com.ixleria.voice.ui.TtsDialogHelper;
import com.ixleria.voice.ui.TtsSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SpeechEnginesTest {

    /**
     * Keeps only speak results and load completions; status and settings changes are not recorded.
     */
    static class Events implements SpeechListener {
        final ArrayList<String> seen = new ArrayList<String>();
        public void onStatusChanged() { }
        /**
         * A null errMsg prints as "null", which the expected strings rely on.
         */
        public void onSpeakResult(int result, String errMsg) { seen.add("result " + result + " " + errMsg); }
        public void onLoadingFinished(boolean ok) { seen.add("loaded " + ok); }
        public void onSettingsChanged() { }
    }

    @Before
    public void freshSingletons() {
        // The settings and dialog helper classes keep static instances, and resetting them keeps
        // each test's config apart.
        ReflectionHelpers.setStaticField(TtsSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(TtsDialogHelper.class, "instance", null);
    }

    /** What an engine's install does: its library goes to <dataDir>/lib. */
    static void installLibrary(Application app, String name) throws Exception {
        // The name gets the lib prefix and the .so suffix. The source must already exist under
        // target/native, and any earlier copy is replaced.
        File lib = new File(app.getApplicationInfo().dataDir, "lib/lib" + name + ".so");
        lib.getParentFile().mkdirs();
        Files.copy(new File("target/native/lib" + name + ".so").toPath(), lib.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @Test
    public void readsAloudWithTheBaiduIflytekAndLyraEngines() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reports external storage as mounted to the code under test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String lib : new String[] { "lyrattsengine", "bd_etts", "bds", "msc" }) {
            installLibrary(app, lib);
        }
        SpeechConfig config = new SpeechConfig(app);
        config.setDataDir(app.getFilesDir() + "/books/");
        // Creates the engines' data in the directory SpeechPaths derives from the config's books
        // folder.
        InstallTools.createData(app, config, SpeechPaths.getDataDir(config.getDataDir()));

        // engines[i] pairs with classes[i]: 3 gives BaiduSpeechSupport, 2 gives
        // OnlineSpeechSupport and 4 gives SpeechLocal.
        int[] engines = { 3, 2, 4 };
        Class<?>[] classes = { BaiduSpeechSupport.class, OnlineSpeechSupport.class, SpeechLocal.class };
        for (int i = 0; i < engines.length; i++) {
            config.setEngine(engines[i]);
            Speaker speaker = new Speaker(app, config, 1);
            Events events = new Events();
            speaker.setSpeechListener(events);
            // Runs anything the speaker posted while starting before the engine class is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(classes[i], ReflectionHelpers.getField(speaker, "engine").getClass());

            assertTrue(speaker.speak("Hello. World.", 7));
            shadowOf(Looper.getMainLooper()).idle();
            // Every engine must report loading, then result 7 (the id passed to speak) with no
            // error message.
            assertEquals(Arrays.asList("loaded true", "result 7 null"), events.seen);
            // Released before the next round, so each engine starts from a new Speaker.
            speaker.release();
        }
    }

    @Test
    public void lyraReadsSentenceAfterSentenceToTheEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        installLibrary(app, "lyrattsengine");
        SpeechConfig config = new SpeechConfig(app);
        config.setDataDir(app.getFilesDir() + "/books/");
        InstallTools.createData(app, config, SpeechPaths.getDataDir(config.getDataDir()));
        config.setEngine(4);
        final Speaker speaker = new Speaker(app, config, 1);
        final String[] sentences = { "One.", "Two.", "Three.", "Four." };
        // as the reader does: each completion of the current request speaks the next sentence
        Events events = new Events() {
            public void onSpeakResult(int result, String errMsg) {
                super.onSpeakResult(result, errMsg);
                // Ids 1 to 3 trigger the next sentence with id result+1. Id 4 ends the chain,
                // which gives four results in all.
                if (result < sentences.length) {
                    assertTrue(speaker.speak(sentences[result], result + 1));
                }
            }
        };
        speaker.setSpeechListener(events);
        shadowOf(Looper.getMainLooper()).idle();
        // Only the first sentence is spoken from the test; the rest are spoken from the listener
        // during the single idle below.
        assertTrue(speaker.speak(sentences[0], 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded true", "result 1 null", "result 2 null", "result 3 null", "result 4 null"), events.seen);
        // Reaches the engine's audio track through two private fields by reflection, so renaming
        // either field breaks this test.
        AudioTrack track = ReflectionHelpers.getField(ReflectionHelpers.getField(ReflectionHelpers.getField(speaker, "engine"), "mTts"), "audioTrack");
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, track.getPlayState()); // each later sentence is heard too
        speaker.release();
    }

    @Test
    public void enginesSpeakOnAfterALibraryThatFailsToLoadOrARefusedText() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String lib : new String[] { "bd_etts", "bds", "msc" }) {
            installLibrary(app, lib);
        }
        new File(app.getApplicationInfo().dataDir, "lib/libBDSpeechDecoder_V1.so").createNewFile(); // listed, but does not load
        // The static enginesLoaded flag is cleared so a value left by an earlier test does not
        // carry over.
        ReflectionHelpers.setStaticField(BaiduSpeechSupport.class, "enginesLoaded", false);
        SpeechConfig config = new SpeechConfig(app);
        config.setDataDir(app.getFilesDir() + "/books/");
        InstallTools.createData(app, config, SpeechPaths.getDataDir(config.getDataDir()));

        // Only engines 3 and 2, since engine 4's library is not installed in this test.
        for (int engine : new int[] { 3, 2 }) {
            config.setEngine(engine);
            Speaker speaker = new Speaker(app, config, 1);
            Events events = new Events();
            speaker.setSpeechListener(events);
            shadowOf(Looper.getMainLooper()).idle();
            if (engine == 2) {
                assertFalse(speaker.speak("", 8)); // the online engine refuses an empty text at once
            }
            // After the refusal the next text still reaches the engine, and id 8 never shows in
            // the results.
            assertTrue(speaker.speak("Hello.", 9));
            shadowOf(Looper.getMainLooper()).idle();
            // Loading still ends true despite the library that does not load.
            assertEquals(Arrays.asList("loaded true", "result 9 null"), events.seen);
            speaker.release();
        }
    }
}
