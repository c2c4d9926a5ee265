/*
 * Opens CHM, EPUB, MOBI, HTML and DOCX books written into a temporary folder and checks their text
 * and paging. The CHM books are copied from test resources, while the other books are assembled in
 * code, as zip entries or as raw PalmDB bytes. The LZX tests skip the engine and feed LzxDecoder
 * bitstreams built by hand with LzxBits. These check E8 call translation across two frames and a
 * repeated offset that outlives its block. Each test uses its own Books.
 */
package com.ixleria.format;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;

import com.ixleria.format.chm.ChmByteReader;
import com.ixleria.format.chm.ChmEntry;
import com.ixleria.format.chm.ChmFile;
import com.ixleria.format.chm.LzxDecoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.Arrays;

/** CHM, EPUB, MOBI, HTML and DOCX open as text through FormatEngine and page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextFormatsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static String longText(String word) {
        StringBuilder text = new StringBuilder();
        // Four hundred numbered sentences, enough to fill more than one page, so that assertPages
        // can turn a page.
        for (int i = 0; i < 400; i++) text.append(word).append(' ').append(i).append(". ");
        return text.toString();
    }

    /**
     * Requires the first page to hold the given words and more than 100 ink pixels, then requires
     * a next page whose text differs from the first.
     */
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
        assertTrue(books.open(chm(books, "book.chm").getPath()));
        String text = books.engine.getPageText();
        // A heading and its paragraph come out separated by a single newline.
        assertTrue(text, text.contains("Chapter One\nThe river runs past the old mill."));
        assertTrue(text, text.contains("At night the wheel turns again"));
    }

    /** Writes the CHM test file of that name into the books' folder. */
    private File chm(Books books, String name) throws Exception {
        // The resource name is relative to this class's package, so the files sit under
        // com/ixleria/format/chm.
        InputStream in = getClass().getResourceAsStream("chm/" + name);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) data.write(buffer, 0, n);
        return books.write(name, data.toByteArray());
    }

    @Test
    public void chmTextOfAJapaneseHelpFileIsShiftJis() throws Exception {
        Books books = new Books(tmp.getRoot());
        assertTrue(books.open(chm(books, "ja.chm").getPath()));
        String text = books.engine.getPageText();
        // The Japanese text is read correctly only if the CHM is decoded as Shift_JIS.
        assertTrue(text, text.contains("第一章\n日本語の本です。川の流れ。"));
    }

    @Test
    public void chmEntriesOfATwoLevelDirectoryAreFoundByTheirNames() throws Exception {
        ChmFile file = new ChmFile(chm(new Books(tmp.getRoot()), "many.chm").getPath());
        boolean cyrillic = false;
        // Every listed entry must be found again by its own path, and one name is Cyrillic, so the
        // lookup has to handle non-ASCII names.
        for (Object entry : file.listAllEntries()) {
            String path = ((ChmEntry) entry).path;
            assertEquals(path, file.findEntry(path).path);
            cyrillic |= path.equals("/глава.html");
        }
        assertTrue(cyrillic);
        file.close();
    }

    @Test
    public void chmFileIsClosedAfterOpeningOrFailing() throws Exception {
        Books books = new Books(tmp.getRoot());
        File book = chm(books, "book.chm");
        assertTrue(books.open(book.getPath()));
        // No handle may stay open on the file after a successful open, and none after a failed one
        // either.
        assertEquals(0, Books.openCount(book));
        File notChm = books.write("notes.chm", longText("Not a help file").getBytes("UTF-8"));
        assertFalse(books.open(notChm.getPath()));
        assertEquals(0, Books.openCount(notChm));
        // Constructing a ChmFile on a missing path must throw FileNotFoundException; fail()
        // catches the case where nothing is thrown.
        try {
            new ChmFile(new File(tmp.getRoot(), "missing.chm").getPath());
            fail();
        } catch (FileNotFoundException expected) {
        }
    }

    /** LZX bits: 16-bit little-endian words, each filled from its high bit. */
    private static class LzxBits {
        /**
         * out holds the finished words, while word and count hold the bits of the word still being
         * filled.
         */
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int word, count;

        /**
         * Bits go in from the high end of value. After 16 bits the word is written low byte first,
         * so bits(3, 3) on an empty word leaves word = 011 with count 3.
         */
        void bits(int value, int n) {
            for (int i = n - 1; i >= 0; i--) {
                word = (word << 1) | ((value >> i) & 1);
                if (++count == 16) {
                    out.write(word); out.write(word >> 8);
                    word = count = 0;
                }
            }
        }

        /** An uncompressed block's header, its padding and R0-R2, then the first n of its bytes. */
        void uncompressed(int length, byte[] data, int from, int n) {
            // Block type 3, then the 24-bit length as 16 high bits followed by 8 low bits. The
            // padding fills the current word, and when count is already 0 it writes a whole word
            // of zeros.
            bits(3, 3); bits(length >> 8, 16); bits(length, 8);
            bits(0, 16 - count);
            // R0, R1 and R2 are each written as the little-endian 32-bit value 1.
            for (int i = 0; i < 3; i++) out.write(new byte[] { 1, 0, 0, 0 }, 0, 4);
            // Only n of the block's length bytes are written here; the rest can follow in the next
            // frame's stream.
            out.write(data, from, n);
        }

        /** A verbatim block's header and trees: all 512 main symbols 9 bits long, no length tree. */
        void verbatim(int length, boolean first) {
            // Block type 1, with the same 24-bit length split as in uncompressed.
            bits(1, 3); bits(length >> 8, 16); bits(length, 8);
            // The main tree is sent in two halves of 256 lengths, each preceded by its own
            // pretree. A later block relies on the lengths its predecessor left, so passing first
            // = false keeps all 512 at 9.
            for (int part = 0; part < 2; part++) {
                pretree();
                for (int i = 0; i < 256; i++) bits(first ? 1 : 0, 2);  // pretree 8 sets 9, 0 keeps it
            }
            pretree();
            // Code 11 is pretree symbol 18, a run of zeros of 20 plus the 5-bit value, and 51 + 51
            // + 51 + 51 + 45 = 249 lengths, all zero.
            for (int run : new int[] { 51, 51, 51, 51, 45 }) { bits(3, 2); bits(run - 20, 5); }  // zeros
        }

        /** Pretree symbols 0, 8, 17 and 18, two bits each: codes 00, 01, 10, 11. */
        void pretree() {
            // Twenty 4-bit lengths. The four symbols of length 2 get canonical codes in symbol
            // order, so 0 is 00 and 18 is 11.
            for (int i = 0; i < 20; i++) bits(i == 0 || i == 8 || i == 17 || i == 18 ? 2 : 0, 4);
        }
    }

    @Test(timeout = 20000)
    public void lzxUncompressedBlocksUndoTheE8TranslationOncePerFrame() throws Exception {
        // 64 KiB of a repeating 22-character sentence, split into two 32768-byte frames.
        byte[] text = new byte[65536];
        for (int i = 0; i < text.length; i++) text[i] = (byte) "The mill wheel turns. ".charAt(i % 22);
        byte[] packed = text.clone();
        // text holds each call's relative target, while packed holds the target plus the call's
        // position. The call at 10 with target 0x1000 is therefore packed as 0x100A, and the
        // decoder has to subtract the position again.
        int[][] calls = { { 10, 0x1000 }, { 32768 + 200, 0x2000 } };  // position, relative target
        for (int[] call : calls) {
            text[call[0]] = packed[call[0]] = (byte) 0xE8;
            for (int i = 0; i < 4; i++) {
                text[call[0] + 1 + i] = (byte) (call[1] >> (8 * i));
                packed[call[0] + 1 + i] = (byte) ((call[1] + call[0]) >> (8 * i));
            }
        }
        LzxBits frame0 = new LzxBits();
        // One header bit turns E8 translation on, followed by the translation size 12000000 as two
        // 16-bit halves.
        frame0.bits(1, 1); frame0.bits(12000000 >> 16, 16); frame0.bits(12000000 & 0xffff, 16);
        // The first block covers bytes 0 to 100.
        frame0.uncompressed(101, packed, 0, 101);
        frame0.out.write(0);                                      // odd size: one byte of padding
        // 32768 - 101 = 32667 bytes are written here, and the other 501 of the block's 33168 open
        // frame 1.
        frame0.uncompressed(33168, packed, 101, 32768 - 101);     // goes on into the next frame
        LzxBits frame1 = new LzxBits();
        // These are the 501 bytes that continue the block begun in frame 0. A new block then runs
        // from 33269 for 32267 bytes, exactly to 65536.
        frame1.out.write(packed, 32768, 501);
        frame1.uncompressed(32267, packed, 33269, 32267);
        // The second decoder is given the first one and has to carry on from the unfinished block
        // it left.
        LzxDecoder first = new LzxDecoder(0, 65536, new ChmByteReader(frame0.out.toByteArray()),
                BigInteger.valueOf(32768), null);
        LzxDecoder second = new LzxDecoder(1, 65536, new ChmByteReader(frame1.out.toByteArray()),
                BigInteger.valueOf(32768), first);
        // Each frame must come out with the relative targets restored, including the call at
        // 32968, which is 200 bytes into frame 1.
        assertArrayEquals(Arrays.copyOfRange(text, 0, 32768), first.getOutput());
        assertArrayEquals(Arrays.copyOfRange(text, 32768, 65536), second.getOutput());
    }

    @Test(timeout = 20000)
    public void lzxRepeatedOffsetCarriesOverToTheNextBlock() throws Exception {
        LzxBits frame = new LzxBits();
        frame.bits(0, 1);                                          // no E8 translation
        frame.verbatim(18, true);
        // All 512 symbols are 9 bits long, so each canonical code equals its symbol, and a literal
        // is written as its own byte value in 9 bits.
        for (int i = 0; i < 10; i++) frame.bits('0' + i, 9);
        // Symbol 318 = 256 + slot 7 × 8 + length header 6, and the two zero bits are the slot's
        // footer. This gives a match of 8 bytes that ends the 18-byte block and leaves 10 in R0.
        frame.bits(256 + 7 * 8 + 6, 9); frame.bits(0, 2);          // 8 bytes from 10 back
        frame.verbatim(32768 - 18, false);
        // 4093 matches of symbol 262 (R0, 8 bytes) plus one of symbol 260 (R0, 6 bytes) give 32744
        // + 6 = 32750 = 32768 - 18 bytes, each copied from 10 back.
        for (int i = 0; i < 4094; i++) frame.bits(256 + (i < 4093 ? 6 : 4), 9);  // again from R0
        // Sixteen zero bits push out the last, partly filled word, which bits would otherwise keep
        // in word.
        frame.bits(0, 16);
        LzxDecoder decoder = new LzxDecoder(0, 65536, new ChmByteReader(frame.out.toByteArray()),
                BigInteger.valueOf(32768), null);
        byte[] expected = new byte[32768];
        for (int i = 0; i < expected.length; i++) expected[i] = (byte) ('0' + i % 10);
        assertArrayEquals(expected, decoder.getOutput());
    }

    @Test
    public void epubOpensItsSpineInOrder() throws Exception {
        Books books = new Books(tmp.getRoot());
        // The manifest lists "b" before "a" but the spine orders a then b, so the text has to
        // follow the spine.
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
        // In EPUB the heading and the first paragraph are separated by a blank line.
        assertPages(books, "Part One\n\nRain 0.");
        assertFalse(books.engine.getPageText().contains("Skip"));
        // Seeking to 100% reaches the second spine item.
        books.engine.seekToPercent(100);
        assertTrue(books.engine.getPageText().contains("Snow"));
    }

    /** A MOBI file: PalmDB header, record 0 with the PalmDOC and MOBI headers, one compressed text record. */
    private static byte[] mobi() throws Exception {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        text.write("<p>The cat sat.".getBytes("UTF-8"));
        // The byte is 0xD4, which PalmDOC reads as a space followed by 0xD4 ^ 0x80 = 'T'.
        text.write(0xC0 ^ 'T' ^ 0x40);                       // " T"
        // At this point 17 bytes have been output, so going 13 back lands on the 'h' of "The", and
        // 10 bytes are copied from there.
        int pair = 0x8000 | (13 << 3) | (10 - 3);           // "he cat sat", 13 bytes back
        text.write(pair >> 8); text.write(pair);
        // The byte 2 marks the next two bytes as literals, so that 0xC3 is not read as a
        // space-plus-character byte.
        text.write(new byte[] { '.', ' ', 2, (byte) 0xC3, (byte) 0xA9, '!', '<', '/', 'p', '>' }); // ". é!</p>"
        byte[] record1 = text.toByteArray();

        ByteArrayOutputStream r0 = new ByteArrayOutputStream();
        // Compression 2, a text length of 36 (the decompressed "<p>…</p>"), one text record and a
        // record size of 0x1000.
        int[] palmDoc = { 0, 2, 0, 0, 0, 0, 0, 36, 0, 1, 0x10, 0, 0, 0, 0, 0 };
        for (int b : palmDoc) r0.write(b);
        r0.write("MOBI".getBytes());
        // A header length of 232, type 2, and text encoding 65001, the Windows code page for
        // UTF-8.
        writeInt(r0, 232); writeInt(r0, 2); writeInt(r0, 65001);
        r0.write(new byte[52]);
        // The full name starts at 132 = 16 + 4 + 12 + 52 + 12 + 32 + 4, right after the EXTH flag
        // written below.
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
        // The 78-byte PalmDB header, two 8-byte record entries and 2 bytes of padding put record 0
        // at 96.
        int offset0 = 78 + 2 * 8 + 2;
        writeInt(file, offset0); writeInt(file, 0);
        writeInt(file, offset0 + record0.length); writeInt(file, 1);
        file.write(new byte[2]);
        file.write(record0);
        file.write(record1);
        return file.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value) {
        // Big-endian, high byte first.
        out.write(value >> 24); out.write(value >> 16); out.write(value >> 8); out.write(value);
    }

    @Test
    public void mobiOpensAfterItsEncodingTableIsInstalled() throws Exception {
        Books books = new Books(tmp.getRoot());
        String path = books.write("cat.mobi", mobi()).getPath();
        // Opening a MOBI first shows an install dialog for the encoding table, and the book opens
        // only after it is confirmed.
        books.engine.openBook(path);
        Dialog install = ShadowDialog.getLatestDialog();
        install.findViewById(ViewIds.btn_positive).performClick();
        assertTrue(books.awaitOpen(path));
        assertEquals("The cat sat. The cat sat. é!", books.engine.getPageText().trim());
    }

    @Test
    public void mobiThatCannotBeReadDoesNotOpen() throws Exception {
        Books books = new Books(tmp.getRoot());
        // 60 bytes end inside the 78-byte PalmDB header, so the install is confirmed yet the open
        // must still fail.
        String path = books.write("torn.mobi", Arrays.copyOf(mobi(), 60)).getPath();
        books.engine.openBook(path);
        ShadowDialog.getLatestDialog().findViewById(ViewIds.btn_positive).performClick();
        assertFalse(books.awaitOpen(path));
    }

    @Test
    public void htmlOpensAsTextAndWithoutTextFails() throws Exception {
        Books books = new Books(tmp.getRoot());
        String path = books.write("page.html", ("<html><body><h2>Notes</h2><p>" + longText("Wind")
                + "</p></body></html>").getBytes("UTF-8")).getPath();
        assertTrue(books.open(path));
        assertPages(books, "Notes\n\nWind 0.");
        // An HTML body with no text makes open return false.
        assertFalse(books.open(books.write("blank.html", "<html><body></body></html>".getBytes("UTF-8")).getPath()));
    }

    @Test
    public void docxOpensAsText() throws Exception {
        Books books = new Books(tmp.getRoot());
        // the DOC support jar that DocSupport's download brings; DOCX itself needs none of it
        books.write("cache/support_doc.jar", new byte[0]);
        String path = books.zip("letter.docx", "word/document.xml",
                "<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                        + "<w:p><w:r><w:t>Dear friend,</w:t></w:r></w:p>"
                        + "<w:p><w:r><w:t>" + longText("Sun") + "</w:t></w:r></w:p></w:body></w:document>").getPath();
        assertTrue(books.open(path));
        // DOCX paragraphs are joined with \r\n.
        assertPages(books, "Dear friend,\r\nSun 0.");
    }
}
