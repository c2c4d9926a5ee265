/*
 * Checks PlayerBarUi by wiring a Buttons recorder as its listener, clicking its views and driving
 * its state setters. It then compares the recorded callback names with the expected ones and
 * checks the play icon, the spinner and the bar's visibility. One state is also rendered to a PNG
 * by save. A second test checks which navigation buttons init enables for a given previous/next
 * pair, and that a destroyed AidActivity leaves no call-state listener registered with the
 * TelephonyManager.
 */
package com.ixleria.voice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ixleria.voice.DrawableIds;
import com.ixleria.voice.ViewIds;
import com.ixleria.voice.speech.SpeechConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Native graphics mode gives real drawing, so save writes an actual rendering of the layout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerBarUiTest {

    /**
     * Appends one name per callback in call order, so a single list comparison checks both which
     * callbacks fired and in what order.
     */
    static class Buttons implements PlayerBarListener {
        final ArrayList<String> seen = new ArrayList<String>();
        public void onPlay() { seen.add("play"); }
        public void onPause() { seen.add("pause"); }
        public void onPrev() { seen.add("prev"); }
        public void onNext() { seen.add("next"); }
        public void onBackward() { seen.add("backward"); }
        public void onForward() { seen.add("forward"); }
        public void onSetting() { seen.add("setting"); }
        public void onClose() { seen.add("close"); }
    }

    @Test
    public void buttonsReachTheListenerAndIconsFollowTheState() throws Exception {
        ReflectionHelpers.setStaticField(TtsSettings.class, "instance", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File msc = new File(activity.getApplicationInfo().dataDir, "lib/libmsc.so"); // the online engine, whose loading shows the spinner
        msc.getParentFile().mkdirs();
        // An empty file is enough; the test only arranges for it to exist.
        msc.createNewFile();
        new SpeechConfig(activity).setEngine(2);
        TtsSettings.getInstance(activity).updateEngineType(activity, 0);

        PlayerBarUi bar = new PlayerBarUi();
        // The second and third arguments say whether a previous and a next item exist; both true
        // keeps every navigation button enabled for the clicks below.
        bar.init(activity, true, true, 0);
        Buttons buttons = new Buttons();
        bar.setListener(buttons);
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        FrameLayout support = new FrameLayout(activity);
        support.addView(bar.getSupportBar());
        // Width MATCH_PARENT, height 0 and weight 1 make the support frame take all the space left
        // above the player bar, which keeps the bar at the bottom of the screen.
        screen.addView(support, new LinearLayout.LayoutParams(-1, 0, 1));
        screen.addView(bar.getPlayerBar());
        activity.setContentView(screen);

        // Clicked in this order, these give the first seven expected names; the play button sends
        // "play" because nothing is playing yet, and lvoice_xbtn sends "close".
        int[] ids = { ViewIds.lvoice_prev, ViewIds.lvoice_backward, ViewIds.lvoice_play, ViewIds.lvoice_forward,
                ViewIds.lvoice_next, ViewIds.lvoice_setting, ViewIds.lvoice_xbtn };
        for (int id : ids) {
            bar.getPlayerBar().findViewById(id).performClick();
        }
        ImageButton play = (ImageButton) bar.getPlayerBar().findViewById(ViewIds.lvoice_play);
        // After all the clicks, the play button still shows the play icon.
        assertEquals(DrawableIds.lvoice_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        bar.updatePlayState(true);
        bar.updateWait(true);
        // updatePlayState(true) swaps the icon to pause, and updateWait(true) shows the spinner in
        // the support bar.
        assertEquals(DrawableIds.lvoice_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, bar.getSupportBar().findViewById(ViewIds.ifly_wait).getVisibility());
        // Renders the playing-and-waiting state to target/screens for a visual check.
        save(activity, "voice_player_bar.png");
        // With the bar in the playing state, the same button now reports "pause".
        play.performClick();

        bar.updateWait(false);
        // setShowing(false) hides the player bar, which is checked as GONE below.
        bar.setShowing(false);
        bar.updatePlayState(false);
        assertEquals(View.GONE, bar.getSupportBar().findViewById(ViewIds.ifly_wait).getVisibility());
        assertEquals(View.GONE, bar.getPlayerBar().getVisibility());
        // The show-bar button in the support bar sends the last "play", since the play state is
        // false again.
        bar.getSupportBar().findViewById(ViewIds.play_show_bar).performClick();
        assertEquals(Arrays.asList("prev", "backward", "play", "forward", "next", "setting", "close", "pause", "play"), buttons.seen);
    }

    @Test
    public void eachDirectionEnablesItsOwnButtonsAndTheAidScreenEndsCleanly() {
        ReflectionHelpers.setStaticField(TtsSettings.class, "instance", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerBarUi bar = new PlayerBarUi();
        bar.init(activity, true, false, 0); // a previous item, no next one
        // A previous item enables prev and backward; with no next item, next and forward stay
        // disabled.
        assertTrue(bar.getPlayerBar().findViewById(ViewIds.lvoice_prev).isEnabled());
        assertTrue(bar.getPlayerBar().findViewById(ViewIds.lvoice_backward).isEnabled());
        assertFalse(bar.getPlayerBar().findViewById(ViewIds.lvoice_next).isEnabled());
        assertFalse(bar.getPlayerBar().findViewById(ViewIds.lvoice_forward).isEnabled());

        // the aid screen, left before any engine was attached, stops hearing call states
        AidActivity aid = Robolectric.buildActivity(AidActivity.class).setup().destroy().get();
        // Calls the shadow's getListenersForFlags through reflection to get the listeners
        // registered for LISTEN_CALL_STATE; an empty result means none is left after destroy.
        Iterable<?> listeners = ReflectionHelpers.callInstanceMethod(shadowOf((TelephonyManager) aid.getSystemService(Context.TELEPHONY_SERVICE)),
                "getListenersForFlags", ReflectionHelpers.ClassParameter.from(int.class, PhoneStateListener.LISTEN_CALL_STATE));
        assertFalse(listeners.iterator().hasNext());
    }

    /**
     * Measures the window's decor view at exactly 480 by 800, lays it out, draws it into an
     * ARGB_8888 bitmap and writes it as a PNG under target/screens; measure and layout must come
     * first, or the views have no size to draw.
     */
    static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        FileOutputStream out = new FileOutputStream("target/screens/" + name);
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }
}
