/*
 * Checks the settings flow with a fake system TTS package, the online engine's library file and US
 * language availability in place. openVoiceSettings starts CheckActivity, which is sent a voice
 * list and a successful init, then records the engine as preferred and finishes. The
 * engine-selector dialogs are then driven with choose, and each pick is read back from
 * SpeechConfig. freshSingletons clears the static TtsSettings and TtsDialogHelper instances before
 * every test.
 */
package com.ixleria.voice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;

import com.ixleria.tools.IdRes;
import com.ixleria.voice.speech.SpeechConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TtsSettingsTest {

    @Before
    public void freshSingletons() {
        ReflectionHelpers.setStaticField(TtsSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(TtsDialogHelper.class, "instance", null);
    }

    /** A system TTS engine as the package manager lists it. */
    static void installSystemEngine(Application app, String pkg) {
        // Registers the engine both as an installed package and as an answer to
        // ACTION_CHECK_TTS_DATA queries, so lookups by intent find it; for "com.example.tts" the
        // check activity is named "com.example.tts.Check".
        ResolveInfo engine = new ResolveInfo();
        engine.activityInfo = new ActivityInfo();
        engine.activityInfo.packageName = pkg;
        engine.activityInfo.name = pkg + ".Check";
        engine.activityInfo.applicationInfo = new ApplicationInfo();
        engine.activityInfo.applicationInfo.packageName = pkg;
        PackageInfo installed = new PackageInfo();
        installed.packageName = pkg;
        installed.applicationInfo = engine.activityInfo.applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(installed);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA), engine);
    }

    static void choose(int row) {
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(IdRes.list);
        // Clicks the row in the latest dialog's list, using the row as both position and id, then
        // idles the main looper so any dialog the click opens is showing before the next choose; a
        // pair of calls thus picks a menu row and then an entry in the dialog it opens.
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogsChangeAndKeepTheSpeechSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        installSystemEngine(app, "com.example.tts");
        File msc = new File(app.getApplicationInfo().dataDir, "lib/libmsc.so"); // the online engine is installed
        msc.getParentFile().mkdirs();
        msc.createNewFile();
        // Makes the shadow TTS report US as an available language, matching the locale stored
        // next.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        SpeechConfig config = new SpeechConfig(app);
        config.setLocale(Locale.US);

        // the settings open CheckActivity, which asks each installed engine for its voices
        TtsSettings settings = TtsSettings.getInstance(app);
        settings.openVoiceSettings(app);
        CheckActivity check = Robolectric.buildActivity(CheckActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // This is the intent CheckActivity started for a result, which is answered next with
        // RESULT_OK and two voices.
        Intent asked = shadowOf(check).getNextStartedActivityForResult().intent;
        shadowOf(check).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra("availableVoices",
                new ArrayList<String>(Arrays.asList("eng-USA", "fra-FRA"))));
        // A successful init completes the check.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("com.example.tts", settings.getPreferredPackage(app));
        assertTrue(check.isFinishing());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        settings.updateEngineType(activity, 0); // auto resolves to the online engine
        settings.showEngineSelector(activity);
        choose(0); // engine
        choose(1); // auto, system, online: system
        assertEquals(1, config.getEngine());

        settings.updateEngineType(activity, 0);
        settings.showEngineSelector(activity);
        choose(1); // system voice
        // Row 0 is the only system engine registered.
        choose(0);
        assertEquals("com.example.tts", config.getSystemEngine());
        settings.showEngineSelector(activity);
        choose(2); // language
        // Row 1 is the second voice, "fra-FRA".
        choose(1);
        assertEquals(new Locale("fra", "FRA"), config.getLocale()); // as the engine names it
        settings.showEngineSelector(activity);
        choose(3); // rate
        // Row 5 stores rate 5; a fresh SpeechConfig reads it back, so the rate outlives the object
        // that set it.
        choose(5);
        assertEquals(5, new SpeechConfig(app).getRate());
    }
}
