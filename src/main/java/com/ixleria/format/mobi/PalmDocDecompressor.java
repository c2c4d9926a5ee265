package com.ixleria.format.mobi;

import java.io.IOException;
import java.io.InputStream;

/**
 * PalmDOC's LZ77 compression: one record at a time.
 */
class PalmDocDecompressor {

	/**
	 * Reads length compressed bytes from in and writes the text into out.
	 *
	 * @return the number of bytes written to out
	 */
	static int decompress(InputStream in, byte[] out, int length) throws IOException {
		byte[] data = new byte[length];
		int read = 0;
		// A stream that ends early leaves read below length; only the bytes read are decoded.
		while (read < length) {
			int n = in.read(data, read, length - read);
			if (n < 0)
				break;
			read += n;
		}
		int o = 0;
		// Output stops at out.length, so longer text is cut off there.
		for (int i = 0; i < read && o < out.length; i++) {
			int c = data[i] & 0xff;
			if (c >= 1 && c <= 8) {
				// the next c bytes are copied as they are
				for (int k = 0; k < c && i + 1 < read && o < out.length; k++)
					out[o++] = data[++i];
			} else if (c < 0x80) {
				// 0x00 and 0x09 to 0x7f are literal bytes.
				out[o++] = (byte) c;
			} else if (c >= 0xc0) {
				// a space followed by a character
				out[o++] = ' ';
				// 0xC1 gives a space and then 0x41.
				if (o < out.length)
					out[o++] = (byte) (c ^ 0x80);
			} else if (i + 1 < read) {
				// back reference: 11 bits of distance, 3 bits of length - 3
				int pair = (c << 8) | (data[++i] & 0xff);
				// Bytes 0x80 0x2A give pair 0x802A: distance 5, count 2 + 3 = 5.
				int distance = (pair >> 3) & 0x7ff;
				int count = (pair & 7) + 3;
				// A distance of 0, or one reaching before the start of the output, is skipped.
				if (distance == 0 || distance > o)
					continue;
				// The copy goes byte by byte, so a distance shorter than count repeats the bytes
				// just written.
				for (int k = 0; k < count && o < out.length; k++, o++)
					out[o] = out[o - distance];
			}
		}
		return o;
	}
}
