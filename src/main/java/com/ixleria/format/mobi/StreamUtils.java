/*
 * Big-endian helpers that read unsigned 16- and 32-bit fields and skip an exact byte count in MOBI
 * headers.
 */
package com.ixleria.format.mobi;

import java.io.IOException;
import java.io.InputStream;

public abstract class StreamUtils {

    public static int readUnsignedShort(final InputStream in) throws IOException {
        final byte[] buffer = new byte[2];
        in.read(buffer, 0, 2);
        // Bytes 0x01 0x02 give 258, and a short read leaves zero bytes in the result.
        return (buffer[1] & 0xff) + ((buffer[0] & 0xff) << 8);
    }

    public static void skipFully(final InputStream in, final int count) throws IOException {
        // skip may stop early, so the rest is read byte by byte until the count is reached or the
        // stream ends.
        int bytesLeft = count - (int)in.skip(count);
        while (bytesLeft > 0) {
            if (in.read() == -1) {
                throw new IOException("Unexpected end of stream");
            }

            bytesLeft--;
        }
    }

    public static long readUnsignedInt(final InputStream in) throws IOException {
        final byte[] buffer = new byte[4];
        in.read(buffer, 0, 4);
        // The first byte is widened to long before shifting, so 0xFF 00 00 00 yields 4278190080
        // rather than a negative int.
        return ((long) (buffer[0] & 0xff) << 24) + ((buffer[1] & 0xff) << 16) +
                   ((buffer[2] & 0xff) << 8)  + ((buffer[3] & 0xff));
    }

}
