/*
 * Checks that Speaker.launchPanel refuses to open and that the helper's dialog shows the matching
 * warning in two cases. The first is the system engine chosen while no system TTS starts; the
 * second is the online engine chosen with no active network. shownMessage reads the text of the
 * most recently shown dialog.
 */
package com.ixleria.voice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.ixleria.tools.IdRes;
import com.ixleria.voice.speech.Speaker;
import com.ixleria.voice.speech.SpeechConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TtsDialogHelperTest {

    static String shownMessage() {
        // Reads txt_msg from the latest dialog, so each check sees the warning raised just before
        // it.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(IdRes.txt_msg)).getText().toString();
    }

    @Test
    public void warnsWhenNoEngineOrNoNetworkIsThere() throws Exception {
        ReflectionHelpers.setStaticField(TtsSettings.class, "instance", null);
        ReflectionHelpers.setStaticField(TtsDialogHelper.class, "instance", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SpeechConfig config = new SpeechConfig(activity);

        // the system engine chosen, but none installed: the check finds none and the system has no TTS to start
        config.setEngine(1);
        Speaker speaker = new Speaker(activity, config, 1);
        // Making the speaker started CheckActivity; building it from that intent runs it as the
        // app would.
        Robolectric.buildActivity(CheckActivity.class, shadowOf(activity.getApplication()).getNextStartedActivity()).setup();
        // Fires the engine's init callback with ERROR, so the system reports no working TTS.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.ERROR);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(speaker.launchPanel());
        assertEquals(activity.getString(com.ixleria.voice.StringResources.lvoice_sys_no_engine), shownMessage());
        // Releases the first speaker before the second one is made from the same config.
        speaker.release();

        // the online engine with no network
        File msc = new File(activity.getApplicationInfo().dataDir, "lib/libmsc.so");
        msc.getParentFile().mkdirs();
        // The online engine's library only has to exist, so an empty file serves.
        msc.createNewFile();
        config.setEngine(2);
        // A null active network means there is no connection.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        speaker = new Speaker(activity, config, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(speaker.launchPanel());
        assertEquals(activity.getString(com.ixleria.voice.StringResources.lvoice_online_without_net), shownMessage());
    }
}
