package com.ixleria.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormatEngineTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static String story() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 60; i++) text.append("他走进山里，看见一条小河。").append(i).append('\n');
        return text.toString();
    }

    @Test
    public void settingsDialogChangesWhatTheEngineDraws() throws Exception {
        final Books books = new Books(tmp.getRoot());
        assertTrue(books.open(books.write("story.txt", story().getBytes("UTF-8")).getPath()));
        FormatSettingsDialog settings = new FormatSettingsDialog(books.activity, books.engine.getSettings());
        // the host applies each change through resetSetting: 7 background, 6 font, 0 charset
        settings.setListener(new SettingsChangeListener() {
            public void onBackgroundChanged() { books.engine.resetSetting(7); }
            public void onFontSizeChanged() { books.engine.resetSetting(6); }
            public void onCharsetChanged() { books.engine.resetSetting(0); }
        });

        settings.showBackgroundDialog();
        ShadowDialog.getLatestDialog().findViewById(ViewIds.bg_4).performClick();
        books.idle();
        int dark = books.activity.getResources().getColor(ColorIds.lformat_bg_3);
        assertEquals(dark, books.engine.getPageBitmap().getPixel(1, 1));
        assertEquals(books.activity.getResources().getColor(ColorIds.lformat_bg_reverse_3), books.engine.getReverseColor());

        String small = books.engine.getPageText();
        settings.showFontSizeDialog();
        SeekBar bar = (SeekBar) ShadowDialog.getLatestDialog().findViewById(ViewIds.font_progress);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onProgressChanged(bar, 100, true);
        drag.onStopTrackingTouch(bar);
        books.idle();
        String large = books.engine.getPageText();
        assertTrue(large.length() < small.length());
        assertTrue(small.startsWith(large));

        settings.showCharsetDialog();
        Dialog charsets = ShadowDialog.getLatestDialog();
        ListView list = (ListView) charsets.findViewById(ViewIds.list);
        shadowOf(list).performItemClick(2);   // GB2312
        books.idle();
        assertEquals(2, books.engine.getSettings().getCharset(0));
        assertFalse(books.engine.getPageText().contains("他走进山里"));
    }

    @Test
    public void unknownTypeOpensAsTextAndMissingOrEmptyFilesFail() throws Exception {
        Books books = new Books(tmp.getRoot());
        assertTrue(books.open(books.write("notes.xyz", story().getBytes("UTF-8")).getPath()));
        assertTrue(books.engine.getPageText().startsWith("他走进山里，看见一条小河。0"));

        assertFalse(books.open(tmp.getRoot() + "/missing.txt"));
        assertFalse(books.open(books.write("empty.txt", new byte[0]).getPath()));
    }
}
