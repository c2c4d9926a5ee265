/*
 * Parses the ITSF file header from the first 0x60 bytes, reading little-endian fields after a
 * four-byte signature check. ChmFile takes languageId to pick the text encoding, dirOffset to find
 * the directory header, and dataOffset as the base added to entry offsets.
 */
package com.ixleria.format.chm;

import java.math.BigInteger;

class ChmHeader {

    int version;
    int headerLength;

    int timestamp;
    long unknown1;
    long languageId;

    BigInteger fileSize;
    BigInteger blockOffset;
    BigInteger dirOffset;
    BigInteger dirLength;
    BigInteger dataOffset;

    byte[] signature = ChmByteReader.toBytes("ITSF");
    byte[] guid1 = new byte[16];
    byte[] guid2 = new byte[16];

    public ChmHeader(ChmByteReader input) {
        if (input.compareBytes(signature) == 0) {
            version = input.readInt32();
            headerLength = input.readInt32();
            timestamp = input.readInt32();
            unknown1 = input.readUInt32();
            languageId = input.readUInt32();
            guid1 = input.readBytes(16);
            guid2 = input.readBytes(16);
            fileSize = input.readUInt64();
            blockOffset = input.readUInt64();
            dirOffset = input.readUInt64();
            dirLength = input.readUInt64();
            // Only version 3 stores the data offset; otherwise data follows the directory, e.g.
            // dirOffset 0x78 plus dirLength 0x2000 gives 0x2078.
            if (version == ChmVersion.VERSION_3) {
                dataOffset = input.readUInt64();
            } else {
                dataOffset = dirOffset.add(dirLength);
            }
        }
    }
}
