package com.ixleria.format.chm;

import java.math.BigInteger;

/**
 * A directory entry of a chm file.
 */
public class ChmEntry {
    /**
     * length of chm path
     */
    int pathLength;

    /**
     * 0 for uncompressed data and 1 for compressed data
     */
    int section;

    /**
     * offset of the entry's data
     */
    BigInteger offset;

    /**
     * length of the entry's data
     */
    BigInteger length;

    /**
     * chm path
     */
    public String path;

    /**
     * pathLength counts characters of the decoded path, not its encoded bytes.
     */
    public ChmEntry(String path) {
        this.path = path;
        pathLength = path.length();
    }

}
