/*
 * Parses the reset table: its header gives the uncompressed block length, and its tail lists where
 * each compressed block starts within the content entry.
 */
package com.ixleria.format.chm;

import java.math.BigInteger;

class ResetTable {
    long version;
    long entryCount;
    long entrySize;
    long headerSize;

    BigInteger compressedLength;
    BigInteger uncompressedLength;
    BigInteger chunkLength;

    public BigInteger[] blockOffsets;

    public ResetTable() {
    }

    public ResetTable(ChmByteReader input) {
        version = input.readUInt32();
        entryCount = input.readUInt32();
        entrySize = input.readUInt32();
        headerSize = input.readUInt32();
        compressedLength = input.readUInt64();
        uncompressedLength = input.readUInt64();
        chunkLength = input.readUInt64();

        // Each remaining 8 bytes is one block offset; a partial tail is dropped, e.g. 20 bytes
        // give 2 offsets.
        blockOffsets = new BigInteger[(input.remaining()) / 8];

        for (int i = 0; i < blockOffsets.length; i++) {
            blockOffsets[i] = input.readUInt64();
        }
    }
}
