package com.ixleria.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** CHM, EPUB, MOBI, HTML and DOCX open as text through FormatEngine and page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextFormatsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static String longText(String word) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 400; i++) text.append(word).append(' ').append(i).append(". ");
        return text.toString();
    }

    private static void assertPages(Books books, String firstWords) {
        String first = books.engine.getPageText();
        assertTrue(first, first.contains(firstWords));
        assertTrue(Books.inkPixels(books.engine.getPageBitmap()) > 100);
        assertTrue(books.engine.nextPage(false));
        assertFalse(books.engine.getPageText().equals(first));
    }

    @Test
    public void chmCompressedWithLzxOpens() throws Exception {
        Books books = new Books(tmp.getRoot());
        InputStream in = getClass().getResourceAsStream("chm/book.chm");
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) data.write(buffer, 0, n);
        assertTrue(books.open(books.write("book.chm", data.toByteArray()).getPath()));
        String text = books.engine.getPageText();
        assertTrue(text, text.contains("Chapter One\nThe river runs past the old mill."));
        assertTrue(text, text.contains("At night the wheel turns again"));
    }

    @Test
    public void epubOpensItsSpineInOrder() throws Exception {
        Books books = new Books(tmp.getRoot());
        String path = books.zip("tale.epub",
                "mimetype", "application/epub+zip",
                "META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/content.opf\"/></rootfiles></container>",
                "OEBPS/content.opf", "<package xmlns=\"http://www.idpf.org/2007/opf\"><manifest>"
                        + "<item id=\"b\" href=\"text/two.xhtml\" media-type=\"application/xhtml+xml\"/>"
                        + "<item id=\"a\" href=\"text/one.xhtml\" media-type=\"application/xhtml+xml\"/>"
                        + "</manifest><spine><itemref idref=\"a\"/><itemref idref=\"b\"/></spine></package>",
                "OEBPS/text/one.xhtml", "<html><head><title>Skip</title></head><body><h1>Part One</h1><p>" + longText("Rain") + "</p></body></html>",
                "OEBPS/text/two.xhtml", "<html><body><h1>Part Two</h1><p>" + longText("Snow") + "</p></body></html>").getPath();
        assertTrue(books.open(path));
        assertPages(books, "Part One\n\nRain 0.");
        assertFalse(books.engine.getPageText().contains("Skip"));
        books.engine.seekToPercent(100);
        assertTrue(books.engine.getPageText().contains("Snow"));
    }

    /** A MOBI file: PalmDB header, record 0 with the PalmDOC and MOBI headers, one compressed text record. */
    private static byte[] mobi() throws Exception {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        text.write("<p>The cat sat.".getBytes("UTF-8"));
        text.write(0xC0 ^ 'T' ^ 0x40);                       // " T"
        int pair = 0x8000 | (13 << 3) | (10 - 3);           // "he cat sat", 13 bytes back
        text.write(pair >> 8); text.write(pair);
        text.write(new byte[] { '.', ' ', 2, (byte) 0xC3, (byte) 0xA9, '!', '<', '/', 'p', '>' }); // ". é!</p>"
        byte[] record1 = text.toByteArray();

        ByteArrayOutputStream r0 = new ByteArrayOutputStream();
        int[] palmDoc = { 0, 2, 0, 0, 0, 0, 0, 36, 0, 1, 0x10, 0, 0, 0, 0, 0 };
        for (int b : palmDoc) r0.write(b);
        r0.write("MOBI".getBytes());
        writeInt(r0, 232); writeInt(r0, 2); writeInt(r0, 65001);
        r0.write(new byte[52]);
        writeInt(r0, 132); writeInt(r0, 8); writeInt(r0, 9);  // full name offset, length, locale
        r0.write(new byte[32]);
        writeInt(r0, 0);                                      // no EXTH
        r0.write("Cat Book".getBytes());
        byte[] record0 = r0.toByteArray();

        ByteArrayOutputStream file = new ByteArrayOutputStream();
        byte[] name = new byte[32];
        System.arraycopy("Cat Book".getBytes(), 0, name, 0, 8);
        file.write(name);
        file.write(new byte[28]);
        file.write("BOOKMOBI".getBytes());
        file.write(new byte[8]);
        file.write(0); file.write(2);
        int offset0 = 78 + 2 * 8 + 2;
        writeInt(file, offset0); writeInt(file, 0);
        writeInt(file, offset0 + record0.length); writeInt(file, 1);
        file.write(new byte[2]);
        file.write(record0);
        file.write(record1);
        return file.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        out.write(value >> 24); out.write(value >> 16); out.write(value >> 8); out.write(value);
    }

    @Test
    public void mobiOpensAfterItsEncodingTableIsInstalled() throws Exception {
        Books books = new Books(tmp.getRoot());
        String path = books.write("cat.mobi", mobi()).getPath();
        books.engine.openBook(path);
        Dialog install = ShadowDialog.getLatestDialog();
        install.findViewById(ViewIds.btn_positive).performClick();
        assertTrue(books.awaitOpen(path));
        assertEquals("The cat sat. The cat sat. é!", books.engine.getPageText().trim());
    }

    @Test
    public void htmlOpensAsTextAndWithoutTextFails() throws Exception {
        Books books = new Books(tmp.getRoot());
        String path = books.write("page.html", ("<html><body><h2>Notes</h2><p>" + longText("Wind")
                + "</p></body></html>").getBytes("UTF-8")).getPath();
        assertTrue(books.open(path));
        assertPages(books, "Notes\n\nWind 0.");
        assertFalse(books.open(books.write("blank.html", "<html><body></body></html>".getBytes("UTF-8")).getPath()));
    }

    @Test
    public void docxOpensAsText() throws Exception {
        Books books = new Books(tmp.getRoot());
        // the DOC support data that issue 4's install brings; DOCX itself needs none of it
        books.write("cache/support_doc.jar", new byte[0]);
        String path = books.zip("letter.docx", "word/document.xml",
                "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                        + "<w:p><w:r><w:t>Dear friend,</w:t></w:r></w:p>"
                        + "<w:p><w:r><w:t>" + longText("Sun") + "</w:t></w:r></w:p></w:body></w:document>").getPath();
        assertTrue(books.open(path));
        assertPages(books, "Dear friend,\r\nSun 0.");
    }
}
