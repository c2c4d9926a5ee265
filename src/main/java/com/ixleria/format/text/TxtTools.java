/*
 * Static helpers for the paginator's byte-level work, each taking the encoding index used by
 * CharsetConfig. detectEncoding and isLatinText sample the first 2048 bytes of a file, checking
 * for a byte order mark, then the share of GB2312-range bytes or of high-bit bytes. Other helpers
 * write or measure byte order marks, decode slices of a memory-mapped file, and test for line
 * breaks.
 */
package com.ixleria.format.text;

import android.util.Log;

import com.ixleria.format.CharsetConfig;

import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;

public class TxtTools {
    private static boolean debug = false;

    /**
     * Encoded length minus the header length from CharsetConfig.charsetCodes, clamped at 0;
     * returns 0 if encoding throws.
     */
    public static int byteLength(String text, int encoding) {
        int length = 0;
        try {
            byte[] bytes = text.getBytes(CharsetConfig.charsetNames[encoding]);
            int diff = bytes.length - CharsetConfig.charsetCodes[encoding];
            if (diff < 0)
                diff = 0;
            length = diff;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return length;
    }

    /**
     * Returns the length of the byte order mark at the start of the buffer
     * for the given encoding, or 0 if there is none.
     */
    public static int detectBomLength(byte[] bytes, int encoding) {
        int length = 0;
        if (bytes == null)
            return length;
        if (encoding == 2) {
            if (bytes.length >= 2
                    && (bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xFE))
                length = 2;
        } else if (encoding == 3) {
            if (bytes.length >= 2
                    && (bytes[0] == (byte) 0xFE && bytes[1] == (byte) 0xFF))
                length = 2;
        } else if (encoding == 0) {
            if (bytes.length >= 3
                    && (bytes[0] == (byte) 0xEF && bytes[1] == (byte) 0xBB && bytes[2] == (byte) 0xBF))
                length = 3;
        }
        return length;
    }

    /**
     * Decodes strLen bytes at readPos from the mapped file behind a byte order mark. For UTF-16
     * with an odd header-adjusted offset, it starts one byte earlier and reads one byte more so
     * two-byte units stay aligned. A decoding error yields an empty string.
     */
    public static String readText(MappedByteBuffer roFileMap, int readPos,
                                  int strLen, int encoding) {
        String page = "";
        int headBuf = CharsetConfig.charsetCodes[encoding];
        if ((encoding == 2 || encoding == 3)
                && (CharsetConfig.charsetCodes[encoding] + readPos) % 2 != 0 && readPos > 0) {
            readPos--;
            strLen++;
        }
        byte[] contentBuf = new byte[headBuf + strLen];
        TxtTools.writeBom(contentBuf, encoding);
        for (int i = 0; i < strLen; i++) {
            contentBuf[i + headBuf] = roFileMap.get(readPos + i);
        }

        try {
            page = new String(contentBuf, CharsetConfig.charsetNames[encoding]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return page;
    }

    /**
     * Reads pos and pos + 1, so pos must be at least two bytes before the buffer's limit. UTF-16BE
     * needs the pair 0 then '\n'; the other encodings only check whether the first byte is '\n' or
     * '\r'.
     */
    public static boolean isLineBreakAt(MappedByteBuffer roFileMap, int pos, int encoding) {
        byte b1 = roFileMap.get(pos);
        byte b2 = roFileMap.get(pos + 1);
        if (encoding == 3)
            return ((b1 == 0) && (b2 == (byte) '\n'));
        else
            return ((b1 == (byte) '\n') || (b1 == (byte) '\r'));
    }

    public static boolean endsWithLineBreak(String text) {
        if (text == null || text.length() <= 0)
            return false;

        if (text.charAt(text.length() - 1) == '\r'
                || text.charAt(text.length() - 1) == '\n')
            return true;
        return false;
    }

    /**
     * Byte order marks are checked first, then the GB2312 share; anything else becomes the
     * fallback 4. An I/O error returns 0, UTF-8. Short files leave the unread part of the buffer
     * zero.
     */
    public static int detectEncoding(String textFile) {
        int encoding = 0;

        RandomAccessFile file = null;
        try {
            file = new RandomAccessFile(textFile, "r");
            byte[] bytes = new byte[2048];
            int bytesRead = file.read(bytes, 0, 2048);

            file.close();

            if (bytes[0] == (byte) 0xEF
                    && bytes[1] == (byte) 0xBB
                    && bytes[2] == (byte) 0xBF) {
                encoding = 0;
            } else if (bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xFE) {
                encoding = 2;
            } else if (bytes[0] == (byte) 0xFE && bytes[1] == (byte) 0xFF) {
                encoding = 3;
            } else if (isMostlyGb(bytes, bytesRead)) {
                encoding = 1;
            } else {
                encoding = 4;
            }

        } catch (Exception e) {
            Log.e("TXTTools", e.toString());
            e.printStackTrace();
        }
        return encoding;
    }

    /**
     * The buffer must hold at least three bytes for UTF-8 and two for UTF-16; GB2312 and the
     * fallback leave it untouched.
     */
    public static void writeBom(byte[] buf, int encoding) {
        if (encoding == 2) {
            buf[0] = (byte) 0xFF;
            buf[1] = (byte) 0xFE;
        } else if (encoding == 3) {
            buf[0] = (byte) 0xFE;
            buf[1] = (byte) 0xFF;
        } else if (encoding == 0) {
            buf[0] = (byte) 0xEF;
            buf[1] = (byte) 0xBB;
            buf[2] = (byte) 0xBF;
        }
    }


    /**
     * A file counts as Latin unless more than half the sampled bytes have the high bit set.
     * Example: 1100 of 2048 is more than 1024, so it is not Latin. A read error returns false.
     */
    public static boolean isLatinText(String textFile) {

        boolean isEnBook = false;
        try {
            RandomAccessFile file = new RandomAccessFile(textFile, "r");
            byte[] bytes = new byte[2048];
            int bytesRead = file.read(bytes, 0, 2048);

            file.close();

            int zhCount = 0;
            for (int i = 0; i < bytesRead; i++) {
                if ((bytes[i] & 0x80) != 0)
                    zhCount++;
            }
            if (debug)
                Log.i("TXTTools", "isEnBook zhCount " + zhCount + ", total 2048, ret is " + bytesRead);
            if (zhCount > bytesRead / 2)
                isEnBook = false;
            else
                isEnBook = true;

        } catch (Exception e) {
            Log.e("TXTTools", e.toString());
            e.printStackTrace();
        }

        return isEnBook;
    }

    /**
     * True when more than 85 percent of the first len bytes fall between 0xA1 and 0xFF. Example:
     * for 2048 bytes, 1741 or more such bytes are needed.
     */
    private static boolean isMostlyGb(byte[] buffer, int len) {
        int gbCount = 0;
        double GBCheckRatio = 0.85;

        for (int i = 0; i < len; i++) {
            // Counts the high bytes from 0xA1 to 0xFF.
            if ((buffer[i] & 0xff) >= 0xA1) {
                gbCount++;
            }
        }
        if (debug) {
            Log.d("TXTTools", "isGB2312 " + gbCount + ":" + len);
        }
        return (((double) gbCount / len) > GBCheckRatio);
    }
}
