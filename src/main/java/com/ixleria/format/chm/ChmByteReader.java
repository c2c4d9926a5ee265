package com.ixleria.format.chm;

import java.math.BigInteger;

/**
 * A simple byte buffer helper class that makes it easy to read little-endian
 * data types (ie. BigInteger) sequentially from the buffer.
 */
public class ChmByteReader {
    /**
     * Index of the next unread byte in data; every read advances it.
     */
    int position = 0;
    byte[] data = null;

    /**
     * Holds bitCount unconsumed bits in its low bits, oldest bit highest.
     */
    int bitBuffer = 0;
    int bitCount = 0;

    public ChmByteReader(byte[] input) {
        data = input;
        bitBuffer = 0;
        bitCount = 0;
    }

    // Static helper functions
    /**
     * Converts a java string into a byte array, keeping the low byte of each
     * character.
     *
     * @param s
     * @return the bytes of the string
     */
    public static byte[] toBytes(String s) {
        // Each char keeps only its low byte, so characters above 0xFF lose their high byte.
        char[] chars = s.toCharArray();
        byte[] output = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            output[i] = (byte) chars[i];
        }

        return output;
    }

    public static byte[] reverse(byte[] input) {
        byte[] output;

        if (input == null) {
            output = null;
        } else {
            output = new byte[input.length];
            for (int i = 0; i < input.length; i++) {
                // The first input byte lands at the last output index.
                output[(input.length - i) - 1] = input[i];
            }
        }

        return output;
    }

    /**
     * Reads the next byte of data as an integer in the range [0, 255]
     */
    public int readUnsignedByte() {
        return (readByte() & 0xff);
    }

    /**
     * Tests bit n of this ChmByteReader's bitbank
     *
     * @param n the bit to test
     * @return 1 if bit n is set, else 0
     */
    public int readBit(int n) {
        // n counts down from the top of the buffered bits, so n == 1 tests the highest unconsumed
        // bit.
        return ((((1) << (bitCount - n)) & bitBuffer) == 0) ? 0 : 1;
    }

    /**
     * Returns the next bits of the bit buffer and consumes n bits
     *
     * @param width how many bits to return
     * @param n    how many bits to consume
     */
    public int extractBits(int width, int n) {
        // read bits from input
        while (bitCount < 16) {
            // Bytes are taken in pairs as a little-endian 16-bit word and appended below the held
            // bits. The loop runs only while fewer than 16 bits are held, so at most 15 + 16 = 31
            // bits are buffered and the shift cannot overflow the int.
            bitBuffer = (bitBuffer << 16) + readUnsignedByte()
                    + (readUnsignedByte() << 8);
            bitCount += 16;
        }

        // Peeks the top width bits without consuming them. For example, bitCount 20 and width 3
        // shifts right by 17.
        width = bitBuffer >>> (bitCount - width);
        // Consumes n bits, which may differ from width, by clearing them off the top of the
        // buffer.
        bitCount -= n;
        int shift = bitBuffer >>> bitCount;
        bitBuffer -= shift << bitCount;
        return width;
    }

    /**
     * Extract the next n bits from this ChmByteReader
     *
     * @param n the number of bits to extract
     * @return the next n bits from this pattern
     */
    public int readBits(int n) {
        return extractBits(n, n);
    }

    /**
     * Returns 0 on a full match, -(i + 1) when compare is larger at byte i, and i + 1 when it is
     * smaller, using signed byte order. Position always advances by compare.length, even on a
     * mismatch.
     */
    public int compareBytes(byte[] compare) {
        int output = 0;

        int length = compare.length;
        for (int i = 0; i < length; i++) {
            if (compare[i] > data[position + i]) {
                output = -(i + 1);
                break;
            }
            if (compare[i] < data[position + i]) {
                output = i + 1;
                break;
            }
            // otherwise these bytes are equal
        }
        position = position + length;
        return output;
    }

    /**
     * Resets the bitbuffer
     *
     * @return true
     */
    public boolean resetBits() {
        bitCount = 0;
        bitBuffer = 0;
        return true;
    }

    /**
     * Gets the number of bytes left after the current position.
     *
     * @return the remaining length
     */
    public int remaining() {
        return data.length - position;
    }

    /**
     * Reads a little-endian integer of the given size into a BigInteger object.
     *
     * @param size number of bytes to read
     * @return The BigInteger representation of the number that was read.
     */
    public BigInteger readBigInteger(int size) {
        BigInteger output;

        if (data == null) {
            output = BigInteger.ZERO;
        } else {
            // Size is clipped to the bytes left, so a read at the end of data passes BigInteger an
            // empty array, which it rejects with NumberFormatException.
            if ((data.length - position) < size) {
                size = (data.length - position);
            }
            byte[] tempArray = new byte[size];
            // Reverses the little-endian bytes into the big-endian order that BigInteger expects.
            for (int i = (size - 1); i >= 0; i--) {
                tempArray[(size - i) - 1] = data[position + i];
            }
            position += size;
            // The first array byte carries the sign, so a value whose top byte has its high bit
            // set comes out negative; four 0xFF bytes read as -1.
            output = new BigInteger(tempArray);
        }

        return output;
    }

    public BigInteger readUInt64() {
        return readBigInteger(8);
    }

    /**
     * return n bytes of data stored in this ChmByteReader or
     * null if bytes == 0
     *
     * @param bytes
     * @return the bytes read
     */
    public byte[] readBytes(int bytes) {
        byte[] output = null;

        // A zero count yields null rather than an empty array.
        if (bytes == 0) {
            output = null;
        } else {
            output = new byte[bytes];

            for (int i = 0; i < bytes; i++) {
                output[i] = data[i + position];
            }
            position += bytes;
        }

        return output;
    }

    public long readUInt32() {
        return readBigInteger(4).longValue();
    }

    /**
     * Returns a string decoded from the next length bytes of this ChmByteReader
     *
     * @param length the length in bytes
     * @return the string decoded from this ChmByteReader
     */
    public String readString(int length) {
        int start = position;
        StringBuffer text = new StringBuffer();
        // length counts bytes, not characters; a multibyte character can carry position past start
        // + length.
        while (((position - start) < length) && (position < data.length)) {
            text.append(readUtf8Char());
        }
        return text.toString();
    }

    public int readInt32() {
        return readBigInteger(4).intValue();
    }

    /**
     * returns the next standard byte from the data sequence or zero if position
     * == length
     */
    public byte readByte() {
        byte[] output = new byte[1];

        // Past the end it returns 0 without advancing, so loops that read too far see zero bytes.
        if (position < data.length) {
            position++;
            output[0] = data[position - 1];
        }

        return output[0];
    }

    /**
     * Reads a variable-sized data type into a BigInteger. Adds to position.
     */
    public BigInteger readEncodedInt() {
        BigInteger output = BigInteger.ZERO;
        byte[] tempArray = new byte[1];
        byte tempByte = 0;
        int count = 7;

        while (true) {
            tempByte = readByte();
            // Each byte holds 7 bits, most significant group first; a set high bit means more
            // bytes follow. A zero byte from readByte at the end also stops the loop. For example,
            // 0x81 0x00 gives 1 << 7 = 128.
            if (tempByte >= 0)
                break;
            tempArray[0] = (byte) (tempByte & 0x7f);
            output = output.shiftLeft(7).add(new BigInteger(tempArray));
        }

        tempArray[0] = (byte) (tempByte & 0x7f);

        return output.shiftLeft(count).add(new BigInteger(tempArray));
    }

    /**
     * read a character in UTF-8 encoding
     *
     * @return the UTF-8 character that was read
     */
    public char readUtf8Char() {
        byte nextByte = 0;
        int nExtraBytes = 0;

        nextByte = readByte();
        if (nextByte < 0) { // top bit is set, high-ascii
            nExtraBytes = 1;
            // Shifting the sign-extended byte by nExtraBytes + 25 moves bit (6 - nExtraBytes) into
            // the sign bit, which counts the leading ones. For example, 0xE2 gives 2 extra bytes.
            // The count is capped at 6.
            while ((nExtraBytes < 6) && (((nextByte) << (nExtraBytes + 25)) < 0)) {
                // increment number of extra bytes
                nExtraBytes++;
            }
        } else {
            // simple ascii character
            nExtraBytes = 0;
        }
        byte[] chars = new byte[nExtraBytes + 1];
        chars[0] = nextByte;
        for (int i = 1; i < chars.length; i++) {
            chars[i] = readByte();
        }

        // now give chars to a more specific function for processing
        return getCharacterFromBytes(chars);
    }

    /**
     * @param chars the bytes of one encoded character
     * @return the decoded character
     */
    private char getCharacterFromBytes(byte[] chars) {
        int length = chars.length;
        char result = 0;

        // single octet unicode character - easy!
        if (length == 1) {
            // Reached only for non-negative bytes, since a set top bit always adds at least one
            // extra byte.
            result = (char) chars[0];
        } else {
            // first byte of n-octet unicode char is different
            int temp = (chars[0] & (0xFF >> (length + 1)));
            for (int i = 1; i < length; i++) {
                temp = ((temp << 6) + (chars[i] & 0x3f));
            }
            // The cast keeps only the low 16 bits of the decoded value.
            result = (char) temp;
        }
        return result;
    }

}
