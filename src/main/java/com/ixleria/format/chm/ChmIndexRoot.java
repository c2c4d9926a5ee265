package com.ixleria.format.chm;

import java.util.ArrayList;

/**
 * The index root (PMGI chunk), whose entries point to the listing chunks
 * that hold the directory entries.
 */
class ChmIndexRoot {
    /**
     * Contains the array of index entries.
     */
    ArrayList entries = new ArrayList();

    /**
     * Signature of an index chunk.
     */
    byte[] signature = ChmByteReader.toBytes("PMGI");

    /**
     * The length of the free space at the end of the chunk.
     */
    long freeSpaceLength;

    /**
     * This reads a new ChmIndexRoot instance from a buffer.
     */
    public ChmIndexRoot(ChmByteReader input) {
        // On a signature mismatch, entries stays empty and readIndexRoot returns an empty root.
        if (input.compareBytes(signature) == 0) {
            freeSpaceLength = input.readUInt32();

            // Drops the trailing free space so the loop parses only entry records.
            input = new ChmByteReader(input.readBytes((int) (input.remaining() - freeSpaceLength)));

            while (input.remaining() > 0) {
                // Each record is an encoded name length, the name bytes, then an encoded chunk
                // index.
                String name = input.readString(input.readEncodedInt().intValue());
                ChmIndexEntry entry = new ChmIndexEntry(name);
                entry.chunkIndex = input.readEncodedInt().intValue();
                entries.add(entry);
            }
        }
    }
}
