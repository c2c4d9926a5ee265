/*
 * Checks, through the Books helper, two behaviours of the format layer. A book whose extension no
 * engine claims still opens as plain text, while a missing or zero-byte file makes open return
 * false. The test also checks that FormatFiles.createIcon draws the cover scaled into a 64-pixel
 * icon with the format flag centred on top. Each test builds its own Books over a fresh temporary
 * folder.
 */
package com.ixleria.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormatEngineTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static String story() {
        StringBuilder text = new StringBuilder();
        // Sixty lines, each ending with its index, so the first page must begin with the line
        // ending in 0.
        for (int i = 0; i < 60; i++) text.append("他走进山里，看见一条小河。").append(i).append('\n');
        return text.toString();
    }

    @Test
    public void unknownTypeOpensAsTextAndMissingOrEmptyFilesFail() throws Exception {
        Books books = new Books(tmp.getRoot());
        // The .xyz extension belongs to no format, yet open succeeds and the text is shown.
        assertTrue(books.open(books.write("notes.xyz", story().getBytes("UTF-8")).getPath()));
        assertTrue(books.engine.getPageText().startsWith("他走进山里，看见一条小河。0"));

        assertFalse(books.open(tmp.getRoot() + "/missing.txt"));
        assertFalse(books.open(books.write("empty.txt", new byte[0]).getPath()));
    }

    @Test
    public void iconCentresItsCoverAndFlag() throws Exception {
        Books books = new Books(tmp.getRoot());
        Bitmap cover = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        cover.eraseColor(Color.RED);
        Bitmap icon = FormatFiles.createIcon(books.activity, cover, DrawableIds.lformat_flag_umd, -1);
        // a 64 px icon: the 48 x 60 cover leaves 8 px at each side and 2 px at top and bottom,
        // the 20 x 12 flag sits in the middle, from (22, 26) to (41, 37)
        assertEquals(64, icon.getWidth());
        // The cover spans x 8 to 55 and y 2 to 61, so (8, 2) is its top-left pixel and (55, 61)
        // its bottom-right one.
        assertEquals(Color.RED, icon.getPixel(8, 2));
        assertEquals(Color.RED, icon.getPixel(55, 61));
        // One pixel past the cover's corner is transparent, 0.
        assertEquals(0, icon.getPixel(56, 62));
        // Both corners of the flag have the flag's colour, while (42, 38), just past its
        // bottom-right corner, shows the cover again.
        assertEquals(0xFFB4A01E, icon.getPixel(22, 26));
        assertEquals(0xFFB4A01E, icon.getPixel(41, 37));
        assertEquals(Color.RED, icon.getPixel(42, 38));
    }
}
