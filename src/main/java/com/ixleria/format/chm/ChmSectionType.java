/*
 * Section numbers held in directory entries and compared by readEntry.
 */
package com.ixleria.format.chm;

class ChmSectionType {
    public static int SECTION_UNCOMPRESSED = 0;
    public static int SECTION_COMPRESSED = 1;
}
