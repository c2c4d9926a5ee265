/*
 * Checks that InstallTools unpacks the speech engine data into the data folder, stores the install
 * version and reports through InstallCallback. It also checks that a second run with the same
 * version leaves the files alone and reports false, and that unmounted external storage gives one
 * false result and no version change. A last test checks that ZipExtractor keeps non-ASCII entry
 * names and makes their folders. The two install tests call checkAndInstall, then idle the main
 * looper before reading files, results or the version, so queued work has run first.
 */
package com.ixleria.voice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.ixleria.voice.speech.SpeechConfig;
import com.ixleria.tts.ZipExtractor;
import com.ixleria.voice.speech.SpeechPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class InstallToolsTest {

    @Test
    public void unpacksTheEngineDataOncePerVersion() throws Exception {
        // Clears TtsSettings' static instance field so an object made in an earlier test is not
        // reused here.
        ReflectionHelpers.setStaticField(TtsSettings.class, "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (String lib : new String[] { "lyrattsengine", "bd_etts", "bds" }) { // as the engines' install puts them
            File file = new File(app.getApplicationInfo().dataDir, "lib/lib" + lib + ".so");
            file.getParentFile().mkdirs();
            // The test depends on the build having placed these libraries under target/native; if
            // one is absent, Files.copy throws and the test fails before any install.
            Files.copy(new File("target/native/lib" + lib + ".so").toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SpeechConfig config = new SpeechConfig(app);
        final ArrayList<Boolean> results = new ArrayList<Boolean>();
        // Records each reported result in order; both calls below share this one callback, so the
        // list holds the first and second outcome together.
        InstallCallback callback = new InstallCallback() {
            public void onResult(boolean ok) { results.add(ok); }
        };
        File dir = new File(SpeechPaths.getDataDir(app.getFilesDir() + "/books/")); // as the app names it

        new InstallTools(app, config, callback).checkAndInstall(dir.getPath() + "/", false);
        // Runs the tasks queued on the main looper, so whatever the install posted there has
        // finished before the files are checked.
        shadowOf(Looper.getMainLooper()).idle();
        for (String name : new String[] { "data1", "setting_male2.txt", "bd_etts_text.dat", "bd_etts_speech_female.dat" }) {
            assertTrue(name, new File(dir, name).isFile());
        }
        // The exact content check shows the file holds real unpacked data, not just an empty
        // placeholder.
        assertEquals("speaker=female\nsample=16000\n", new String(Files.readAllBytes(new File(dir, "bd_etts_speech_female.dat").toPath()), StandardCharsets.UTF_8));
        assertEquals(1, config.getVersion());

        // the same version installs nothing again
        Files.write(new File(dir, "data1").toPath(), "kept".getBytes());
        new InstallTools(app, config, callback).checkAndInstall(dir.getPath() + "/", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("kept", new String(Files.readAllBytes(new File(dir, "data1").toPath()), StandardCharsets.UTF_8));
        // The first run reports true and the repeat with the same version reports false.
        assertEquals(Arrays.asList(true, false), results);
    }

    @Test
    public void withoutStorageOneFailureIsReportedAndTheVersionStays() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With external storage reported as unmounted, the install must fail.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        SpeechConfig config = new SpeechConfig(app);
        int version = config.getVersion();
        final ArrayList<Boolean> results = new ArrayList<Boolean>();
        InstallCallback callback = new InstallCallback() {
            public void onResult(boolean ok) { results.add(ok); }
        };
        new InstallTools(app, config, callback).checkAndInstall(SpeechPaths.getDataDir(app.getFilesDir() + "/books/"), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(false), results);
        // A failed install must leave the stored version where it was.
        assertEquals(version, config.getVersion());
    }

    @Test
    public void unzipsNamesAsTheArchiveHoldsThem() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // The entry sits in a subfolder and uses non-ASCII names; ZipOutputStream writes entry
            // names as UTF-8 by default, so unzip must read them back unchanged and create the
            // folder.
            zip.putNextEntry(new ZipEntry("语音/数据.txt"));
            zip.write("data".getBytes(StandardCharsets.UTF_8));
        }
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "voice");
        // unzip reports true on success.
        assertTrue(ZipExtractor.unzip(new ByteArrayInputStream(bytes.toByteArray()), out.getPath()));
        assertEquals("data", new String(Files.readAllBytes(new File(out, "语音/数据.txt").toPath()), StandardCharsets.UTF_8));
    }
}
