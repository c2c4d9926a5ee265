package com.ixleria.format.chm;

import java.util.ArrayList;

class ChmListingChunk {
    long freeSpaceLength;
    long reserved;

    int previousChunk;
    /**
     * -1 ends the chain in ChmFile.readListingChunk.
     */
    int nextChunk;

    ArrayList entries = new ArrayList();

    byte[] signature = ChmByteReader.toBytes("PMGL");

    public ChmListingChunk() {
    }

    public ChmListingChunk(ChmByteReader input) {
        if (input.compareBytes(signature) == 0) {
            freeSpaceLength = input.readUInt32();
            reserved = input.readUInt32();

            previousChunk = input.readInt32();
            nextChunk = input.readInt32();

            // Drops the trailing free space so the loop parses only entry records.
            input = new ChmByteReader(input.readBytes((int) (input
                    .remaining() - freeSpaceLength)));

            while (input.remaining() > 0) {
                // Each record is an encoded path length, the path, then the section, offset and
                // length as encoded integers.
                String path = input.readString(input.readEncodedInt().intValue());
                ChmEntry entry = new ChmEntry(path);
                entry.section = input.readEncodedInt().intValue();
                entry.offset = input.readEncodedInt();
                entry.length = input.readEncodedInt();

                entries.add(entry);
            }
        }
    }

    /**
     * For a given path, find the corresponding entry.
     *
     * @param path the path to find an entry for.
     * @return the matching entry; if none matches, the last entry of the chunk,
     * or null if the chunk is empty
     */
    public ChmEntry findEntry(String path) {
        int i = 0;
        ChmEntry output = null;

        // With no match the loop leaves output at the last entry, so callers must compare its path
        // themselves.
        while (i < entries.size()) {
            output = (ChmEntry) entries.get(i);
            if (path.compareTo(output.path) == 0)
                break;
            i++;
        }
        return output;
    }
}
