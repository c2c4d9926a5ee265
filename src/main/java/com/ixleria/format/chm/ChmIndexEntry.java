package com.ixleria.format.chm;

/**
 * A record of the index root that points to a listing chunk.
 */
class ChmIndexEntry {
    /**
     * Listing chunk that holds paths sorting at or after name.
     */
    int chunkIndex;

    String name;

    int nameLength;

    public ChmIndexEntry(String name) {
        this.name = name;
        nameLength = name.length();
    }
}
