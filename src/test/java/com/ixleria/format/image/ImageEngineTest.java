/*
 * Writes three coloured pictures and a text file into one folder and opens the first picture. The
 * engine must then page through the folder's images only, one per page, with a page-number
 * overlay. The test steps forward to the last image and checks that no next page remains. It then
 * seeks back to the start with seekToPercent(0).
 */
package com.ixleria.format.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.ixleria.format.Books;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEngineTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void folderPagesOneImageAtATimeWithItsNumber() throws Exception {
        Books books = new Books(tmp.newFolder());
        java.io.File album = new java.io.File(books.dir, "album");
        album.mkdirs();
        int[] colors = { Color.RED, Color.GREEN, Color.BLUE };
        String[] names = { "a.png", "b.jpg", "c.png" };
        for (int i = 0; i < 3; i++) {
            Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
            picture.eraseColor(colors[i]);
            FileOutputStream out = new FileOutputStream(new java.io.File(album, names[i]));
            // The middle picture is stored as JPEG, which is lossy, so its colour is later checked
            // only by a threshold.
            picture.compress(i == 1 ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 95, out);
            out.close();
        }
        // A non-image file in the folder, which the page count of 3 must leave out.
        books.write("album/notes.txt", "not a picture".getBytes());

        // Opening one picture opens its whole folder, starting at that picture.
        assertTrue(books.open(album + "/a.png"));
        assertEquals(3, books.engine.getPageCount());
        Bitmap page = books.engine.getPageBitmap();
        assertEquals(Color.RED, page.getPixel(10, 10));
        // the "1/3" overlay sits in the lower right corner
        int ink = 0;
        // The scan covers the bottom quarter and the right half of the page and counts pixels that
        // are not the picture's red.
        for (int y = page.getHeight() * 3 / 4; y < page.getHeight(); y++)
            for (int x = page.getWidth() / 2; x < page.getWidth(); x++)
                if (page.getPixel(x, y) != Color.RED) ink++;
        assertTrue(ink > 20);

        assertTrue(books.engine.nextPage(false));
        assertTrue(Color.green(books.engine.getPageBitmap().getPixel(10, 10)) > 200);
        assertTrue(books.engine.nextPage(false));
        assertEquals(Color.BLUE, books.engine.getPageBitmap().getPixel(10, 10));
        assertFalse(books.engine.canNext());
        books.engine.seekToPercent(0);
        assertEquals(0, books.engine.getPageIndex());
    }
}
