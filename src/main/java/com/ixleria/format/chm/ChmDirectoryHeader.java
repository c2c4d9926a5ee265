/*
 * Parses the ITSP directory header, reading little-endian fields in a fixed order after a
 * four-byte signature check. ChmFile adds headerLength to the directory offset to find where
 * chunks begin and steps between chunks by chunkSize. It uses treeDepth and rootChunk to load the
 * index root, and the first and last listing chunk numbers to bound a search.
 */
package com.ixleria.format.chm;

class ChmDirectoryHeader {

    int version;
    int headerLength;
    int reserved;

    long chunkSize;
    int quickrefDensity;
    int treeDepth;

    int rootChunk;
    int firstListingChunk;
    int lastListingChunk;
    int reserved2;

    long numChunks;
    long numEntries;

    byte[] signature = ChmByteReader.toBytes("ITSP");
    byte[] guid1 = new byte[16];
    byte[] guid2 = new byte[16];

    public ChmDirectoryHeader() {
    }

    public ChmDirectoryHeader(ChmByteReader input) {
        // compareBytes always advances four bytes; on a mismatch every field keeps its default
        // value.
        if (input.compareBytes(signature) == 0) {
            version = input.readInt32();
            headerLength = input.readInt32();
            reserved = input.readInt32();
            chunkSize = input.readUInt32();
            quickrefDensity = input.readInt32();
            treeDepth = input.readInt32();
            rootChunk = input.readInt32();
            firstListingChunk = input.readInt32();
            lastListingChunk = input.readInt32();
            numChunks = input.readUInt32();
            reserved2 = input.readInt32();
            numEntries = input.readUInt32();
            guid1 = input.readBytes(16);
            guid2 = input.readBytes(16);
        }
    }
}
